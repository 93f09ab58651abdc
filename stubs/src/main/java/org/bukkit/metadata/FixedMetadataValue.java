// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
	private final Plugin owningPlugin;
	private final Object value;

	public FixedMetadataValue(Plugin owningPlugin, Object value) {
		this.owningPlugin = owningPlugin;
		this.value = value;
	}

	public String asString() { return value == null ? "" : value.toString(); }
	public Plugin getOwningPlugin() { return owningPlugin; }
}
