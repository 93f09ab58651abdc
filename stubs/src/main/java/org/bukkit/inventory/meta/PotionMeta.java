// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.potion.PotionEffect;

public interface PotionMeta extends ItemMeta {
	boolean hasCustomEffects();
	List<PotionEffect> getCustomEffects();
	boolean addCustomEffect(PotionEffect effect, boolean overwrite);
}
