// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
	void setItem(int index, ItemStack item);
	ItemStack[] getContents();
	void setContents(ItemStack[] items);
	HashMap<Integer, ItemStack> addItem(ItemStack... items);
	HashMap<Integer, ItemStack> removeItem(ItemStack... items);
}
