// Stand-in of the Vault API: only the members that the plug-ins call.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
	boolean has(OfflinePlayer player, double amount);
	double getBalance(OfflinePlayer player);
	EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);
	EconomyResponse depositPlayer(OfflinePlayer player, double amount);
}
