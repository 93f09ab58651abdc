// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.entity;

import org.bukkit.potion.PotionEffect;

public interface LivingEntity extends Entity {
	boolean addPotionEffect(PotionEffect effect, boolean force);
	void setRemoveWhenFarAway(boolean remove);
	void setCustomName(String name);
	String getCustomName();
	void setCustomNameVisible(boolean flag);
	Player getKiller();
}
