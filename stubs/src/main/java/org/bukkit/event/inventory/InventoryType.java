// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.event.inventory;

public enum InventoryType {
	PLAYER(36);

	private final int size;

	InventoryType(int size) { this.size = size; }

	public int getDefaultSize() { return size; }
}
