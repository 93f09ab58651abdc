// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	PluginManager getPluginManager();
	ServicesManager getServicesManager();
	BukkitScheduler getScheduler();
	Player[] getOnlinePlayers();
	int broadcastMessage(String message);
	List<World> getWorlds();
	World getWorld(String name);
	Inventory createInventory(InventoryHolder owner, int size, String title);
	Inventory createInventory(InventoryHolder owner, InventoryType type);
}
