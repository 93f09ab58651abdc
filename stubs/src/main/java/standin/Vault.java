// Stand-in server: the Vault plug-in, with an economy held in memory (balances start at 0) and permissions asked of the player.
package standin;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Unlike the real Vault plug-in, which only bridges to separate economy and permission plug-ins,
 * this stub is itself the economy, keeping balances in memory keyed by player name.
 */
class Vault extends JavaPlugin implements Economy {
	final Map<String, Double> balances = new HashMap<String, Double>();

	@Override
	public void onEnable() {
		StandIn server = (StandIn) getServer();
		server.services.put(Economy.class, this);
		server.services.put(Permission.class, new Permission() {});
	}

	public double getBalance(OfflinePlayer player) {
		Double b = balances.get(player.getName());
		return b == null ? 0 : b;
	}

	public boolean has(OfflinePlayer player, double amount) { return getBalance(player) >= amount; }

	/** Fails when the amount is negative or larger than the balance. */
	public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
		if (amount < 0 || !has(player, amount)) return new EconomyResponse(0, getBalance(player), ResponseType.FAILURE, "Insufficient funds");
		return change(player, -amount);
	}

	public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
		if (amount < 0) return new EconomyResponse(0, getBalance(player), ResponseType.FAILURE, "Cannot deposit negative funds");
		return change(player, amount);
	}

	private EconomyResponse change(OfflinePlayer player, double amount) {
		balances.put(player.getName(), getBalance(player) + amount);
		return new EconomyResponse(Math.abs(amount), getBalance(player), ResponseType.SUCCESS, null);
	}
}
