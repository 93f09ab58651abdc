// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class InventoryCloseEvent extends Event {
	private static final HandlerList handlers = new HandlerList();
	private final HumanEntity player;

	public InventoryCloseEvent(HumanEntity player) { this.player = player; }

	public HumanEntity getPlayer() { return player; }

	@Override
	public HandlerList getHandlers() { return handlers; }
}
