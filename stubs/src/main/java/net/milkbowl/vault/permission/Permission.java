// Stand-in of the Vault API: only the members that the plug-ins call.
package net.milkbowl.vault.permission;

import org.bukkit.entity.Player;

public abstract class Permission {
	/** Asks the player's own permissions. */
	public boolean has(Player player, String permission) { return player.hasPermission(permission); }
}
