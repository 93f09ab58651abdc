/*
 * Builds and opens the 18-slot shop menu for one player. First it sets the player's "shopID"
 * metadata, which eventHandler uses to tell menu clicks apart. It puts buy and sell name tags in
 * slots 0 and 9. Each shop item i goes in slot i+1 with its buy price and in slot i+10 with its
 * sell price, and a slot stays empty when that price is null.
 */
package net.dalsatix.pririor.villagershop;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class guiHandler {

  public static void createMenu(Player player, Integer shopID) {
    vshop cshop = VillagerShop.Haendler.get(shopID);

    utils.setMetadata(player, "shopID", shopID.toString());
    Inventory mnStats = Bukkit.createInventory(player, 18, "[VS] " + cshop.getDisplayName());

    player.openInventory(mnStats);

    ItemStack menupoint = new ItemStack(Material.NAME_TAG, 1);
    ItemMeta mp = menupoint.getItemMeta();
    mp.setDisplayName("§r" + VillagerShop.sthis.getConfig().getString("tag_buy", "Buy ->"));
    menupoint.setItemMeta(mp);
    // Clones are placed in the slots because the same stack is given a new name for the sell tag.
    mnStats.setItem(0, menupoint.clone());
    mp.setDisplayName("§r" + VillagerShop.sthis.getConfig().getString("tag_sell", "Sell ->"));
    menupoint.setItemMeta(mp);
    mnStats.setItem(9, menupoint.clone());
    List<Object[]> items = VillagerShop.Haendler.get(shopID).getItems();
    String preis = VillagerShop.sthis.getConfig().getString("tag_price", "Price:");

    for (int i = 0; i < items.size(); i++) {
      if (items.get(i)[1] != null)
        mnStats.setItem(i + 1,
            createMenuPoint((ItemStack) items.get(i)[0], "§r" + preis + " §c" + items.get(i)[1]));
      if (items.get(i)[2] != null)
        mnStats.setItem(i + 10,
            createMenuPoint((ItemStack) items.get(i)[0], "§r" + preis + " §a" + items.get(i)[2]));
    }
  }

  /**
   * Works on a clone, so the shop's stored item does not receive the price line.
   */
  private static ItemStack createMenuPoint(ItemStack sitemstack, String desc) {
    ItemStack menupoint = sitemstack.clone();
    ItemMeta mp = menupoint.getItemMeta();
    // The price line is added after any existing lore.
    List<String> itemDesc = mp.hasLore() ? mp.getLore() : new ArrayList<String>();
    itemDesc.add(desc);
    mp.setLore(itemDesc);
    menupoint.setItemMeta(mp);
    return menupoint;
  }
}
