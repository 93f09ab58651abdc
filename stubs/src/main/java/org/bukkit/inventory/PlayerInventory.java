// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
}
