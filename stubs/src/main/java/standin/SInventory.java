// Stand-in server: an inventory, a player's or a menu's, that stacks items up to their largest stack size.
package standin;

import java.util.HashMap;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

class SInventory implements PlayerInventory {
	final String title;
	private final ItemStack[] items;

	SInventory(int size, String title) {
		items = new ItemStack[size];
		this.title = title;
	}

	int getSize() { return items.length; }
	ItemStack getItem(int index) { return items[index]; }

	public void setItem(int index, ItemStack item) { items[index] = item == null ? null : item.clone(); }

	public ItemStack[] getContents() {
		ItemStack[] c = new ItemStack[items.length];
		for (int i = 0; i < c.length; i++) c[i] = items[i] == null ? null : items[i].clone();
		return c;
	}

	public void setContents(ItemStack[] contents) {
		for (int i = 0; i < items.length; i++) setItem(i, i < contents.length ? contents[i] : null);
	}

	/** Fills stacks of the same item first, then empty slots; answers what did not fit, by argument index. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int a = 0; a < add.length; a++) {
			// A null item throws NullPointerException here and in removeItem, while Bukkit rejects
			// null items with IllegalArgumentException.
			int n = add[a].getAmount(), max = add[a].getMaxStackSize();
			for (int i = 0; i < items.length && n > 0; i++) {
				if (items[i] == null || !items[i].isSimilar(add[a])) continue;
				int m = Math.min(n, max - items[i].getAmount());
				if (m <= 0) continue;
				items[i].setAmount(items[i].getAmount() + m);
				n -= m;
			}
			for (int i = 0; i < items.length && n > 0; i++) {
				if (items[i] != null) continue;
				items[i] = add[a].clone();
				items[i].setAmount(Math.min(n, max));
				n -= items[i].getAmount();
			}
			if (n > 0) left.put(a, amount(add[a], n));
		}
		return left;
	}

	/** Takes from stacks of the same item; answers what was not found, by argument index. */
	public HashMap<Integer, ItemStack> removeItem(ItemStack... remove) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int a = 0; a < remove.length; a++) {
			int n = remove[a].getAmount();
			for (int i = 0; i < items.length && n > 0; i++) {
				if (items[i] == null || !items[i].isSimilar(remove[a])) continue;
				int m = Math.min(n, items[i].getAmount());
				items[i].setAmount(items[i].getAmount() - m);
				if (items[i].getAmount() == 0) items[i] = null;
				n -= m;
			}
			if (n > 0) left.put(a, amount(remove[a], n));
		}
		return left;
	}

	private static ItemStack amount(ItemStack item, int amount) {
		ItemStack i = item.clone();
		i.setAmount(amount);
		return i;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder(title + ":");
		for (int i = 0; i < items.length; i++) if (items[i] != null) b.append(" ").append(i).append("=").append(items[i]);
		return b.toString();
	}
}
