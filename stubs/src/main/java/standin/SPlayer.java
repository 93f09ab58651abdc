// Stand-in server: a player, with the permissions given at join (an op has all), a 36-slot inventory and a menu.
package standin;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permission;

class SPlayer extends SEntity implements Player {
	private final String name;
	private final Set<String> permissions;
	final SInventory inventory;
	int held;
	SInventory open;

	SPlayer(StandIn server, String name, Location location, Set<String> permissions) {
		super(server, location);
		this.name = name;
		this.permissions = permissions;
		inventory = new SInventory(36, name);
	}

	public String getName() { return name; }
	public EntityType getType() { return EntityType.PLAYER; }
	public boolean isOp() { return permissions.contains("op"); }
	/**
	 * An op passes every check here, while in Bukkit an op lacks permissions whose default is
	 * false or not-op.
	 */
	public boolean hasPermission(String perm) { return isOp() || permissions.contains(perm); }
	public boolean hasPermission(Permission perm) { return hasPermission(perm.getName()); }
	public void sendMessage(String message) { server.print("[" + name + "] " + message); }
	public SInventory getInventory() { return inventory; }
	public void updateInventory() {}

	public void playSound(Location l, String sound, float volume, float pitch) {
		server.print("[sound] " + name + " hears " + sound + " at " + l.getBlockX() + "," + l.getBlockY() + "," + l.getBlockZ());
	}

	/** An empty hand holds air. */
	public ItemStack getItemInHand() {
		ItemStack i = inventory.getItem(held);
		return i == null ? new ItemStack(Material.AIR, 0) : i;
	}

	public InventoryView openInventory(Inventory menu) {
		// This answers null and fires no InventoryOpenEvent, while Bukkit fires that event and
		// answers the opened InventoryView.
		open = (SInventory) menu;
		server.print("[" + name + "] opens " + open.title);
		return null;
	}

	public void closeInventory() {
		if (open == null) return;
		open = null;
		server.callEvent(new InventoryCloseEvent(this));
	}
}
