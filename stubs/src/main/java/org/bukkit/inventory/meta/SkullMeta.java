// Stand-in of the Bukkit 1.7 API: only the members that the plug-ins call.
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {
	boolean hasOwner();
	String getOwner();
	boolean setOwner(String owner);
}
