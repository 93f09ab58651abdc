// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.block;

import org.bukkit.Location;

public interface Block {
	Location getLocation();
}
