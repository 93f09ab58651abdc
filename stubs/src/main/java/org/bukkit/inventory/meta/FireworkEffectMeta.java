// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.inventory.meta;

import org.bukkit.FireworkEffect;

public interface FireworkEffectMeta extends ItemMeta {
	void setEffect(FireworkEffect effect);
	boolean hasEffect();
	FireworkEffect getEffect();
}
