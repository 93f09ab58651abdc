// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection implements Configuration {
	protected Configuration defaults;
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	/**
	 * A null value is stored here, unlike Bukkit, which rejects null defaults with
	 * IllegalArgumentException.
	 */
	public void setDefaults(Configuration defaults) { this.defaults = defaults; }
	public FileConfigurationOptions options() { return options; }

	@Override
	protected Object getDefault(String path) { return defaults == null ? null : ((MemorySection) defaults).get(path); }

	public void save(File file) throws IOException {
		if (file.getParentFile() != null) Files.createDirectories(file.getParentFile().toPath());
		Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
	}

	public abstract String saveToString();
}
