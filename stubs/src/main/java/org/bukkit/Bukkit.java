// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static Server server;

	public static Server getServer() { return server; }
	/**
	 * This stub replaces any server that was set earlier, unlike Bukkit, which throws when a
	 * server is already set.
	 */
	public static void setServer(Server s) { server = s; }
	public static BukkitScheduler getScheduler() { return server.getScheduler(); }
	public static Player[] getOnlinePlayers() { return server.getOnlinePlayers(); }
	public static int broadcastMessage(String message) { return server.broadcastMessage(message); }
	public static List<World> getWorlds() { return server.getWorlds(); }
	public static World getWorld(String name) { return server.getWorld(name); }
	public static Inventory createInventory(InventoryHolder owner, int size, String title) { return server.createInventory(owner, size, title); }
	public static Inventory createInventory(InventoryHolder owner, InventoryType type) { return server.createInventory(owner, type); }
}
