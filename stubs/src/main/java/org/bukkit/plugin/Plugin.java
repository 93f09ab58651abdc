// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.plugin;

import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
	String getName();
	FileConfiguration getConfig();
	boolean isEnabled();
	void onDisable();
}
