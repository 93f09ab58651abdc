// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.inventory.meta;

public interface MapMeta extends ItemMeta {
	boolean isScaling();
	void setScaling(boolean value);
}
