// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/** Writes the values in block style; with copyDefaults the defaults first, overridden by the values. */
	@Override
	public String saveToString() {
		Map<String, Object> all = new LinkedHashMap<String, Object>();
		if (options().copyDefaults() && defaults != null) all.putAll(((MemorySection) defaults).toMap());
		all.putAll(toMap());
		DumperOptions o = new DumperOptions();
		o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return all.isEmpty() ? "" : new Yaml(o).dump(all);
	}

	/** A file that is missing gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		if (!file.isFile()) return new YamlConfiguration();
		try (InputStream in = new FileInputStream(file)) {
			return loadConfiguration(in);
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot load " + file, e);
		}
	}

	public static YamlConfiguration loadConfiguration(InputStream stream) {
		YamlConfiguration c = new YamlConfiguration();
		Object data = new Yaml().load(stream);
		if (data instanceof Map) c.fill((Map<?, ?>) data);
		return c;
	}
}
