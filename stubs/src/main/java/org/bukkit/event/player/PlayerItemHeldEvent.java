// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * Uses PlayerEvent's handler list in this stub, unlike Bukkit, where this event keeps its own.
 */
public class PlayerItemHeldEvent extends PlayerEvent implements Cancellable {
	private final int previous, current;
	private boolean cancelled;

	public PlayerItemHeldEvent(Player player, int previous, int current) {
		super(player);
		this.previous = previous;
		this.current = current;
	}

	public int getPreviousSlot() { return previous; }
	public int getNewSlot() { return current; }
	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
