// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.inventory;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

import standin.Meta;

/** The meta is handed out and stored as a copy, and holds the enchantments. */
public class ItemStack implements Cloneable {
	private Material type;
	private int amount;
	private short durability;
	private ItemMeta meta = new Meta();

	public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.durability = damage;
	}

	public Material getType() { return type; }
	public int getAmount() { return amount; }
	public void setAmount(int amount) { this.amount = amount; }
	public short getDurability() { return durability; }
	public void setDurability(short durability) { this.durability = durability; }
	/**
	 * A null type throws here, while Bukkit returns -1.
	 */
	public int getMaxStackSize() { return type.getMaxStackSize(); }
	public ItemMeta getItemMeta() { return meta.clone(); }

	/**
	 * Always returns true here, while Bukkit returns false when the meta does not suit the item
	 * type.
	 */
	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta == null ? new Meta() : itemMeta.clone();
		return true;
	}

	public Map<Enchantment, Integer> getEnchantments() { return meta.getEnchants(); }
	public void addUnsafeEnchantment(Enchantment ench, int level) { meta.addEnchant(ench, level, true); }

	/** Equal but for the amount. */
	public boolean isSimilar(ItemStack o) {
		return o != null && type == o.type && durability == o.durability && meta.equals(o.meta);
	}

	@Override
	public boolean equals(Object o) { return o instanceof ItemStack && isSimilar((ItemStack) o) && amount == ((ItemStack) o).amount; }

	@Override
	public int hashCode() { return type.hashCode() * 31 + amount; }

	@Override
	public ItemStack clone() {
		try {
			ItemStack i = (ItemStack) super.clone();
			i.meta = meta.clone();
			return i;
		} catch (CloneNotSupportedException e) {
			throw new Error(e);
		}
	}

	/**
	 * Bukkit formats this as ItemStack{TYPE x amount, meta}.
	 */
	@Override
	public String toString() {
		return amount + " " + type + (meta.hasDisplayName() ? " \"" + meta.getDisplayName() + "\"" : "") + (meta.hasLore() ? " " + meta.getLore() : "");
	}
}
