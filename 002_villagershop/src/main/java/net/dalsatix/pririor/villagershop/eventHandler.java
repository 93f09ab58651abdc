/*
 * Connects shop villagers to the shop menu and handles buying and selling through it. Entities
 * carrying "shopID" metadata take no damage. Right-clicking one opens guiHandler's menu on the
 * next tick if the player is op or has the shop's permission. Clicks count as shop clicks only
 * while the player carries the "shopID" metadata, which createMenu sets and onInventoryClose
 * removes. A click in the buy or sell row first asks canBuy or canSell, which test a copy of the
 * player's inventory, how many items can change hands. It then moves money through
 * VillagerShop.econ and moves the items only if that transaction succeeds.
 */
package net.dalsatix.pririor.villagershop;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class eventHandler implements Listener {

  @EventHandler
  private void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
    final Entity trigger = event.getEntity();

    // Only entities with shop metadata are protected; other entities are left alone.
    if (utils.getMetadata(trigger, "shopID") != null) {
      event.setCancelled(true);
      event.setDamage(0.0);
    }
  }

  @EventHandler
  private void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
    final Player trigger = event.getPlayer();
    String shid;
    if ((shid = utils.getMetadata(event.getRightClicked(), "shopID")) != null) {
      event.setCancelled(true);
      final Integer sid = Integer.valueOf(shid);
      // Operators skip the shop's own permission check.
      if (!trigger.isOp() && !VillagerShop.Haendler.get(sid).hasPermission(trigger)) {
        trigger.sendMessage("[VS] "
            + VillagerShop.sthis.getConfig().getString("not_permitted", "You are not welcome here!"));
        return;
      }
      // The menu opens on the next tick, after this interact event has been cancelled and fully
      // processed.
      Bukkit.getScheduler().scheduleSyncDelayedTask(VillagerShop.sthis, new Runnable() {

        @Override
        public void run() {
          guiHandler.createMenu(trigger, sid);
        }
      }, 1L);
    }
  }

  @EventHandler
  private void onInventoryClick(InventoryClickEvent event) {
    final Player trigger = (Player) event.getWhoClicked();

    String shid;
    // The metadata on the player, not the inventory's title, marks the open inventory as a shop
    // menu.
    if ((shid = utils.getMetadata(event.getWhoClicked(), "shopID")) != null) {
      if (event.getCurrentItem() == null)
        return;

      // The click is cancelled so that no item moves between the menu and the player's inventory.
      event.setCancelled(true);
      // A click in the player's own inventory below the menu has a raw slot that differs from its
      // slot, so it is ignored.
      if (event.getRawSlot() != event.getSlot())
        return;

      final Integer sid = Integer.valueOf(shid);
      int slotID = event.getRawSlot();

      // The layout is: slots 0 and 9 hold name tags, slots 1 to 8 form the buy row and slots 10
      // onward form the sell row. Slot 12 becomes a sell with slotID 3, which is item index 2.
      if (slotID > 0 && slotID <= 18 && slotID != 9) {
        boolean buy = true;
        if (slotID > 8) {
          slotID -= 9;
          buy = false;
        }

        if (!event.getCurrentItem().getType().equals(Material.AIR)) {
          // The minus one matches createMenu, which puts item i at slot i+1 and at slot i+10.
          Object[] itemstuff = VillagerShop.Haendler.get(sid).getItems().get(slotID - 1);

          if (buy) {
            double price = (Double) itemstuff[1];
            // A copy, so the amount set below leaves the shop's own stack unchanged.
            ItemStack bitem = ((ItemStack) itemstuff[0]).clone();
            int canHaz = canBuy(trigger, bitem, price);

            if (canHaz > 0) {
              // The stack price is scaled to the count actually traded. A stack of 16 priced at
              // 8.0 with canHaz 4 costs 8.0/16*4 = 2.0.
              price = price / bitem.getAmount() * canHaz;
              bitem.setAmount(canHaz);
              // Money is withdrawn first, and the items are added only when the withdrawal
              // succeeds.
              if (VillagerShop.econ.withdrawPlayer(trigger, price).transactionSuccess()) {
                trigger.getInventory().addItem(bitem);
                trigger.updateInventory();

                // In the message, %1 becomes the new balance and %2 the signed amount traded.
                String res = VillagerShop.sthis.getConfig()
                    .getString("eco_success", "Transaction successfull - You balance is now %1 (%2)")
                    .replaceAll("%1", String.valueOf(VillagerShop.econ.getBalance(trigger)))
                    .replaceAll("%2", "-" + price);
                trigger.sendMessage("[VS] " + res);
              }
              else {
                trigger.sendMessage("[VS] "
                    + VillagerShop.sthis.getConfig().getString("eco_failed", "Transaction failed!"));
              }
            }
          }
          else {
            double price = (Double) itemstuff[2];
            ItemStack sitem = ((ItemStack) itemstuff[0]).clone();
            int canGive = canSell(trigger, sitem, price);

            if (canGive > 0) {
              // This uses the same scaling as for buying, but with the count canSell found in the
              // player's inventory.
              price = price / sitem.getAmount() * canGive;
              sitem.setAmount(canGive);
              // The payment is made first, and the items are removed only when the deposit
              // succeeds.
              if (VillagerShop.econ.depositPlayer(trigger, price).transactionSuccess()) {
                trigger.getInventory().removeItem(sitem);
                trigger.updateInventory();

                String res = VillagerShop.sthis.getConfig()
                    .getString("eco_success", "Transaction successfull - You balance is now %1 (%2)")
                    .replaceAll("%1", String.valueOf(VillagerShop.econ.getBalance(trigger)))
                    .replaceAll("%2", "+" + price);
                trigger.sendMessage("[VS] " + res);
              }
              else {
                trigger.sendMessage("[VS] "
                    + VillagerShop.sthis.getConfig().getString("eco_failed", "Transaction failed!"));
              }
            }
          }
        }
      }

      // Starten eines neuen Callbacks um Events im Inventar aktualisieren.
      Bukkit.getScheduler().scheduleSyncDelayedTask(VillagerShop.sthis, new Runnable() {

        @Override
        public void run() {
          // Closing fires onInventoryClose, which clears the shopID metadata. createMenu then sets
          // it again and shows the menu afresh.
          trigger.closeInventory();
          guiHandler.createMenu(trigger, sid);
        }
      }, 1L);
    }
  }

  @EventHandler
  private void onInventoryClose(InventoryCloseEvent event) {
    final Player player = (Player) event.getPlayer();
    // Clearing the marker keeps later clicks in other inventories from being handled as shop
    // clicks.
    utils.delMetadata(event.getPlayer(), "shopID");
    Bukkit.getScheduler().scheduleSyncDelayedTask(VillagerShop.sthis, new Runnable() {

      @Override
      public void run() {
        // Runs two ticks after the close and resends the player's inventory to the client.
        player.updateInventory();
      }
    }, 2L);
  }

  /**
   * Returns how many items to give, or 0 after sending a message. It tries addItem on a copy of
   * the inventory to find the free space. For 16 items with room for 10, ungiven is 6 and the
   * price is for 10. If that cannot be afforded, the count comes from the balance: a price of 16.0
   * with a balance of 5.0 gives floor(5.0/1.0) = 5.
   */
  int canBuy(Player player, ItemStack item, Double price) {
    Inventory cloned = Bukkit.createInventory(null, InventoryType.PLAYER), original = player.getInventory();
    cloned.setContents(original.getContents());
    Map<Integer, ItemStack> t = cloned.addItem(item);

    // addItem returns the leftovers keyed by argument index, and only one item is passed, so the
    // key is 0.
    int ungiven = (t.isEmpty() ? 0 : t.get(0).getAmount()), ammount = item.getAmount();

    if (ungiven == ammount) {
      player.sendMessage("[VS] " + VillagerShop.sthis.getConfig().getString("buy_nospace", "Your inventory is full!"));
      return 0;
    }

    double partialprice = price / ammount * (ammount - ungiven);
    if (!VillagerShop.econ.has(player, partialprice)) {
      double price1 = price / ammount;

      int canafford = (int) Math.floor(VillagerShop.econ.getBalance(player) / price1);
      if (canafford > 0) {
        return canafford;
      }
      player.sendMessage("[VS] " + VillagerShop.sthis.getConfig().getString("buy_nomoney", "Not enough money!"));
      return 0;
    }

    return ammount - ungiven;
  }

  /**
   * Tries removeItem on a copy of the inventory. Asking for 16 when the player holds 10 leaves 6
   * untaken, so 10 is returned; holding none returns 0 with a message.
   */
  int canSell(Player player, ItemStack item, Double price) {
    int ammount = item.getAmount();
    Inventory cloned = Bukkit.createInventory(null, InventoryType.PLAYER), original = player.getInventory();
    cloned.setContents(original.getContents());
    Map<Integer, ItemStack> t = cloned.removeItem(item.clone());
    int untaken = (t.isEmpty() ? 0 : t.get(0).getAmount());

    if (untaken == ammount) {
      player.sendMessage("[VS] "
          + VillagerShop.sthis.getConfig().getString("sell_noitem", "You don't have enough of this item!"));
      return 0;
    }
    return ammount - untaken;
  }
}
