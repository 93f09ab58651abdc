// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {
	String asString();
	Plugin getOwningPlugin();
}
