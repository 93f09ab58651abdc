// Stand-in server: a world, made on first use, with no terrain: blocks are only places.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

class SWorld implements World {
	private final StandIn server;
	private final String name;
	private final Set<String> loadedChunks = new HashSet<String>();

	SWorld(StandIn server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() { return name; }

	public Block getBlockAt(Location l) {
		final Location block = new Location(this, l.getBlockX(), l.getBlockY(), l.getBlockZ());
		return new Block() {
			public Location getLocation() { return block; }
		};
	}

	public Chunk getChunkAt(Location l) {
		final String key = (l.getBlockX() >> 4) + "," + (l.getBlockZ() >> 4);
		return new Chunk() {
			public boolean isLoaded() { return loadedChunks.contains(key); }
			public boolean load() {
				loadedChunks.add(key);
				return true;
			}
		};
	}

	public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls) {
		List<T> found = new ArrayList<T>();
		for (SEntity e : server.entities) if (e.getLocation().getWorld() == this && cls.isInstance(e)) found.add(cls.cast(e));
		return found;
	}

	public Entity spawnEntity(Location location, EntityType type) {
		// Only villagers spawn here, while Bukkit spawns any spawnable entity type.
		if (type != EntityType.VILLAGER) throw new UnsupportedOperationException("The stand-in spawns villagers only");
		return new SVillager(server, location);
	}
}
