// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

/** A click in an open menu: raw slots count the menu first, then the player's own inventory. */
public class InventoryClickEvent extends Event implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private final HumanEntity who;
	private final int rawSlot, slot;
	private final ItemStack current;
	private boolean cancelled;

	public InventoryClickEvent(HumanEntity who, int rawSlot, int slot, ItemStack current) {
		this.who = who;
		this.rawSlot = rawSlot;
		this.slot = slot;
		this.current = current;
	}

	public HumanEntity getWhoClicked() { return who; }
	public int getRawSlot() { return rawSlot; }
	public int getSlot() { return slot; }
	public ItemStack getCurrentItem() { return current; }
	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancel) { cancelled = cancel; }

	@Override
	public HandlerList getHandlers() { return handlers; }
}
