// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

/** A part of Minecraft 1.7's materials, with their numeric ids and largest stack sizes. */
public enum Material {
	AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), SAND(12), GRAVEL(13), LOG(17), GLASS(20),
	WOOL(35), DIAMOND_BLOCK(57), IRON_PICKAXE(257, 1), APPLE(260), ARROW(262), COAL(263), DIAMOND(264),
	IRON_INGOT(265), GOLD_INGOT(266), IRON_SWORD(267, 1), DIAMOND_SWORD(276, 1), STICK(280), BREAD(297),
	LEATHER_HELMET(298, 1), LEATHER_CHESTPLATE(299, 1), LEATHER_LEGGINGS(300, 1), LEATHER_BOOTS(301, 1),
	SNOW_BALL(332, 16), LEATHER(334), PAPER(339), BOOK(340), EGG(344, 16), MAP(358), ENDER_PEARL(368, 16),
	POTION(373, 1), BOOK_AND_QUILL(386, 1), WRITTEN_BOOK(387, 16), EMERALD(388), SKULL_ITEM(397),
	FIREWORK(401), FIREWORK_CHARGE(402), ENCHANTED_BOOK(403, 1), NAME_TAG(421);

	private static final Map<Integer, Material> BY_ID = new HashMap<Integer, Material>();
	static {
		for (Material m : values()) BY_ID.put(m.id, m);
	}

	private final int id, maxStack;

	Material(int id) { this(id, 64); }
	Material(int id, int maxStack) {
		this.id = id;
		this.maxStack = maxStack;
	}

	public int getId() { return id; }
	public int getMaxStackSize() { return maxStack; }
	public static Material getMaterial(int id) { return BY_ID.get(id); }

	/** Finds a material by its name, any case, spaces for underscores, or by its id. */
	public static Material matchMaterial(String name) {
		if (name.matches("\\d+")) return getMaterial(Integer.parseInt(name));
		try {
			return valueOf(name.toUpperCase().replaceAll("\\s+", "_"));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
