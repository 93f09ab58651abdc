// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public abstract class EntityEvent extends Event {
	private static final HandlerList handlers = new HandlerList();
	protected Entity entity;

	public EntityEvent(Entity what) { entity = what; }

	public Entity getEntity() { return entity; }

	@Override
	public HandlerList getHandlers() { return handlers; }
}
