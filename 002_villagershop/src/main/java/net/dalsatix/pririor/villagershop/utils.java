/*
 * Static helpers that store, read and remove one string of metadata per key on an entity, with
 * VillagerShop.sthis as the owning plugin, and that turn a Location into a "world,x,y,z" string
 * and back.
 */
package net.dalsatix.pririor.villagershop;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.metadata.Metadatable;

public class utils {
	/**
	 * The value stored under key, or null.
	 */
	public static String getMetadata(Metadatable holder, String key){
		List<MetadataValue> values = holder.getMetadata(key);
		return values.isEmpty() ? null : values.get(0).asString();
	}
	public static void setMetadata(Metadatable holder, String key, String value){
		holder.setMetadata(key, new FixedMetadataValue(VillagerShop.sthis, value));
	}
	public static void delMetadata(Metadatable holder, String key){
		holder.removeMetadata(key, VillagerShop.sthis);
	}
	/**
	 * world,x,y,z with the block coordinates, so the half block that vshop.setup adds is not stored.
	 */
	public static String Location2String(Location loc){
		return loc.getWorld().getName() + "," + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ();
	}
	public static Location String2Location(String str){
		String[] sa = str.split(",");
		// Gives the block corner, so 10.5 saved as 10 returns as 10, and -0.5 saved as -1 returns
		// as -1; a non-integer part throws NumberFormatException.
		return new Location(Bukkit.getWorld(sa[0]), Integer.parseInt(sa[1]), Integer.parseInt(sa[2]), Integer.parseInt(sa[3]));
	}
}
