// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;

public interface ConfigurationSection {
	String getString(String path);
	String getString(String path, String def);
	int getInt(String path);
	int getInt(String path, int def);
	boolean getBoolean(String path);
	boolean getBoolean(String path, boolean def);
	List<String> getStringList(String path);
	ConfigurationSection getConfigurationSection(String path);
	ConfigurationSection createSection(String path);
	ConfigurationSection createSection(String path, Map<?, ?> map);
	void set(String path, Object value);
}
