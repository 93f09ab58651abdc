// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;

/** The potion effects of Minecraft 1.7, by their numeric ids: the names below count from 1. */
public abstract class PotionEffectType {
	private static final Map<Integer, PotionEffectType> BY_ID = new HashMap<Integer, PotionEffectType>();
	static {
		String[] t = ("SPEED SLOW FAST_DIGGING SLOW_DIGGING INCREASE_DAMAGE HEAL HARM JUMP CONFUSION REGENERATION"
				+ " DAMAGE_RESISTANCE FIRE_RESISTANCE WATER_BREATHING INVISIBILITY BLINDNESS NIGHT_VISION HUNGER"
				+ " WEAKNESS POISON WITHER HEALTH_BOOST ABSORPTION SATURATION").split(" ");
		for (int i = 0; i < t.length; i++) new PotionEffectType(i + 1) {};
	}
	public static final PotionEffectType SLOW = getById(2);

	private final int id;

	private PotionEffectType(int id) {
		this.id = id;
		BY_ID.put(id, this);
	}

	public int getId() { return id; }
	public static PotionEffectType getById(int id) { return BY_ID.get(id); }
}
