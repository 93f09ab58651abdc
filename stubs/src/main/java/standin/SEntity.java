// Stand-in server: what villagers and players share: place, metadata, name, effects and death.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

abstract class SEntity implements LivingEntity {
	final StandIn server;
	Location location;
	String customName;
	EntityDamageEvent lastDamage;
	Player killer;
	private boolean dead;
	private final Map<String, List<MetadataValue>> metadata = new HashMap<String, List<MetadataValue>>();
	final Map<PotionEffectType, PotionEffect> effects = new HashMap<PotionEffectType, PotionEffect>();

	SEntity(StandIn server, Location location) {
		this.server = server;
		this.location = location;
		server.entities.add(this);
	}

	public Location getLocation() { return location; }
	public boolean isDead() { return dead; }
	public EntityDamageEvent getLastDamageCause() { return lastDamage; }
	public Player getKiller() { return killer; }
	/**
	 * This flag and the one below are dropped here, while Bukkit keeps both on the entity.
	 */
	public void setRemoveWhenFarAway(boolean remove) {}
	public void setCustomNameVisible(boolean flag) {}
	public void setCustomName(String name) { customName = name; }
	public String getCustomName() { return customName; }

	public boolean teleport(Location to) {
		// The entity moves straight to the target, and no event is fired. For a player, Bukkit
		// fires a PlayerTeleportEvent that can cancel the move.
		location = to;
		return true;
	}

	public void remove() {
		dead = true;
		server.entities.remove(this);
	}

	/** Without force, an effect of a type already present is kept. */
	public boolean addPotionEffect(PotionEffect effect, boolean force) {
		if (!force && effects.containsKey(effect.getType())) return false;
		effects.put(effect.getType(), effect);
		return true;
	}

	/** One value per plug-in and key. */
	public void setMetadata(String key, MetadataValue value) {
		removeMetadata(key, value.getOwningPlugin());
		if (!metadata.containsKey(key)) metadata.put(key, new ArrayList<MetadataValue>());
		metadata.get(key).add(value);
	}

	public List<MetadataValue> getMetadata(String key) {
		return metadata.containsKey(key) ? new ArrayList<MetadataValue>(metadata.get(key)) : new ArrayList<MetadataValue>();
	}

	public void removeMetadata(String key, Plugin owningPlugin) {
		if (!metadata.containsKey(key)) return;
		for (MetadataValue v : getMetadata(key)) if (v.getOwningPlugin() == owningPlugin) metadata.get(key).remove(v);
	}
}
