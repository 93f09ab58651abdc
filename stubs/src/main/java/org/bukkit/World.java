// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit;

import java.util.Collection;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public interface World {
	String getName();
	Block getBlockAt(Location location);
	Chunk getChunkAt(Location location);
	<T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls);
	Entity spawnEntity(Location location, EntityType type);
}
