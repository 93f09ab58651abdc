// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class PlayerDeathEvent extends EntityEvent {
	public PlayerDeathEvent(Player player) { super(player); }

	@Override
	public Player getEntity() { return (Player) entity; }
}
