// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Fired when a player's client registers or unregisters a plugin channel. */
public abstract class PlayerChannelEvent extends PlayerEvent {
	public PlayerChannelEvent(Player who) { super(who); }
}
