// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public abstract class PlayerEvent extends Event {
	private static final HandlerList handlers = new HandlerList();
	protected Player player;

	public PlayerEvent(Player who) { player = who; }

	public final Player getPlayer() { return player; }

	@Override
	public HandlerList getHandlers() { return handlers; }
}
