// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** A plug-in's plugin.yml: name, main, version, depend and commands with their usage. */
public final class PluginDescriptionFile {
	private final String name, version, main;
	private final List<String> depend = new ArrayList<String>();
	private final Map<String, Map<String, Object>> commands = new LinkedHashMap<String, Map<String, Object>>();

	public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
		name = pluginName;
		version = pluginVersion;
		main = mainClass;
	}

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream stream) {
		Map<String, Object> m = (Map<String, Object>) new Yaml().load(stream);
		// A missing name, version or main becomes the text "null" here, while Bukkit throws
		// InvalidDescriptionException when any of them is missing.
		name = String.valueOf(m.get("name"));
		version = String.valueOf(m.get("version"));
		main = String.valueOf(m.get("main"));
		if (m.get("depend") != null) for (Object d : (List<?>) m.get("depend")) depend.add(String.valueOf(d));
		if (m.get("commands") != null) commands.putAll((Map<String, Map<String, Object>>) m.get("commands"));
	}

	public String getName() { return name; }
	public String getVersion() { return version; }
	public String getMain() { return main; }
	public List<String> getDepend() { return depend; }
	public Map<String, Map<String, Object>> getCommands() { return Collections.unmodifiableMap(commands); }
}
