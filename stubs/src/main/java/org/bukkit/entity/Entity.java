// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.metadata.Metadatable;

public interface Entity extends Metadatable {
	Location getLocation();
	boolean teleport(Location location);
	void remove();
	boolean isDead();
	EntityType getType();
	EntityDamageEvent getLastDamageCause();
}
