// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

/** The enchantments of Minecraft 1.7, by their numeric ids and names. */
public abstract class Enchantment {
	private static final Map<Integer, Enchantment> BY_ID = new HashMap<Integer, Enchantment>();
	private static final Map<String, Enchantment> BY_NAME = new HashMap<String, Enchantment>();
	static {
		String[] t = ("0 PROTECTION_ENVIRONMENTAL 1 PROTECTION_FIRE 2 PROTECTION_FALL 3 PROTECTION_EXPLOSIONS"
				+ " 4 PROTECTION_PROJECTILE 5 OXYGEN 6 WATER_WORKER 7 THORNS 16 DAMAGE_ALL 17 DAMAGE_UNDEAD"
				+ " 18 DAMAGE_ARTHROPODS 19 KNOCKBACK 20 FIRE_ASPECT 21 LOOT_BONUS_MOBS 32 DIG_SPEED 33 SILK_TOUCH"
				+ " 34 DURABILITY 35 LOOT_BONUS_BLOCKS 48 ARROW_DAMAGE 49 ARROW_KNOCKBACK 50 ARROW_FIRE"
				+ " 51 ARROW_INFINITE 61 LUCK 62 LURE").split(" ");
		// Registers each listed enchantment as the class loads, whereas in Bukkit the server
		// registers them through registerEnchantment.
		for (int i = 0; i < t.length; i += 2) new Enchantment(Integer.parseInt(t[i]), t[i + 1]) {};
	}

	private final int id;
	private final String name;

	private Enchantment(int id, String name) {
		this.id = id;
		this.name = name;
		BY_ID.put(id, this);
		BY_NAME.put(name, this);
	}

	public int getId() { return id; }
	public String getName() { return name; }
	public static Enchantment getById(int id) { return BY_ID.get(id); }
	public static Enchantment getByName(String name) { return BY_NAME.get(name); }
}
