// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.configuration;

public interface Configuration extends ConfigurationSection {
	void setDefaults(Configuration defaults);
}
