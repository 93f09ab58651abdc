// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.inventory.meta;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public interface EnchantmentStorageMeta extends ItemMeta {
	Map<Enchantment, Integer> getStoredEnchants();
	boolean addStoredEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);
}
