// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.metadata;

import java.util.List;

import org.bukkit.plugin.Plugin;

public interface Metadatable {
	void setMetadata(String key, MetadataValue value);
	List<MetadataValue> getMetadata(String key);
	void removeMetadata(String key, Plugin owningPlugin);
}
