// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.entity;

public interface Villager extends LivingEntity {
	enum Profession { FARMER, LIBRARIAN, PRIEST, BLACKSMITH, BUTCHER }

	void setAdult();
	void setAgeLock(boolean lock);
	void setProfession(Profession profession);
}
