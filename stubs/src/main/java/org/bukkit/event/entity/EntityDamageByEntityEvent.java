// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/** Nothing asks for the damager, so it is not kept. */
public class EntityDamageByEntityEvent extends EntityDamageEvent {
	public EntityDamageByEntityEvent(Entity damager, Entity damagee, DamageCause cause, double damage) {
		super(damagee, cause, damage);
	}
}
