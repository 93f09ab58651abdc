// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Fired after a player has moved to another world. */
public class PlayerChangedWorldEvent extends PlayerEvent {
	public PlayerChangedWorldEvent(Player who) { super(who); }
}
