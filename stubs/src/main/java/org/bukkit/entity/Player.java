// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
	void playSound(Location location, String sound, float volume, float pitch);
	boolean hasPermission(Permission perm);
	boolean isOp();
	void updateInventory();
}
