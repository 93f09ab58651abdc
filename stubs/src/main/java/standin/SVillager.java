// Stand-in server: a villager.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Villager;

/** Nothing reads age or profession back, so they are not kept. */
class SVillager extends SEntity implements Villager {
	SVillager(StandIn server, Location location) { super(server, location); }

	public EntityType getType() { return EntityType.VILLAGER; }
	public void setAdult() {}
	public void setAgeLock(boolean lock) {}
	public void setProfession(Profession profession) {}
}
