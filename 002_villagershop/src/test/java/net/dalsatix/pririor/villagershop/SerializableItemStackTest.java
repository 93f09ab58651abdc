/*
 * Checks that an ItemStack survives being wrapped in SerializableItemStack, written to a byte
 * array by Java object serialization, read back and rebuilt by toItemStack: a damaged sword with
 * enchantments above their normal maximum, a coloured name and lore, and an enchanted book whose
 * enchantment sits in stored meta.
 */
package net.dalsatix.pririor.villagershop;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.Test;

public class SerializableItemStackTest {

	private static ItemStack roundTrip(ItemStack item) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// writeObject throws NotSerializableException unless SerializableItemStack and every field
		// it holds can be serialized.
		new ObjectOutputStream(bytes).writeObject(new SerializableItemStack(item));
		Object read = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		return ((SerializableItemStack) read).toItemStack();
	}

	@Test
	public void enchantedNamedStacksAndEnchantedBooksComeBackEqual() throws Exception {
		ItemStack sword = new ItemStack(Material.IRON_SWORD, 1, (short) 12);
		sword.addUnsafeEnchantment(Enchantment.getByName("DAMAGE_ALL"), 9);
		sword.addUnsafeEnchantment(Enchantment.getByName("FIRE_ASPECT"), 2);
		ItemMeta meta = sword.getItemMeta();
		meta.setDisplayName("§cEdge");
		meta.setLore(Arrays.asList("sharp", "old"));
		sword.setItemMeta(meta);
		// ItemStack equality compares type, amount, durability and meta, so each of these must
		// come back unchanged.
		assertEquals(sword, roundTrip(sword));
		ItemStack book = new ItemStack(Material.ENCHANTED_BOOK, 1);
		EnchantmentStorageMeta stored = (EnchantmentStorageMeta) book.getItemMeta();
		stored.addStoredEnchant(Enchantment.getByName("SILK_TOUCH"), 1, true);
		book.setItemMeta(stored);
		assertEquals(book, roundTrip(book));
	}
}
