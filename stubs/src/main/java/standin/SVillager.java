// Stand-in server: a villager.
package standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Villager;

class SVillager extends SEntity implements Villager {
	Profession profession = Profession.FARMER;
	boolean adult, ageLock;

	SVillager(StandIn server, Location location) { super(server, location); }

	public EntityType getType() { return EntityType.VILLAGER; }
	public void setAdult() { adult = true; }
	public void setAgeLock(boolean lock) { ageLock = lock; }
	public void setProfession(Profession profession) { this.profession = profession; }
}
