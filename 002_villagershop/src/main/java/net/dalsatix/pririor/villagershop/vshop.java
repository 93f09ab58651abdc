/*
 * Holds one villager shop's settings: a colour-translated display name, profession, block-centred
 * location, optional permission and up to eight trade entries, each an array of item, first price
 * and second price. The location stays null until setup gets a non-null position, and entries are
 * copied when added or deleted.
 */
package net.dalsatix.pririor.villagershop;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permission;

public class vshop {
	private String name = "Villager Shop";
	public String getDisplayName(){
		return name;
	}
	private Villager.Profession prof = null;
	public Villager.Profession getProfession(){
		return prof;
	}
	private Location pos = null;
	public Location getLocation(){
		return pos;
	}
	private Permission perm = null;
	public Permission getPermission(){
		return perm;
	}
	
	public boolean hasPermission(Player player){
		// With no permission set, every player passes.
		return perm == null ? true : player.hasPermission(perm);
	}
	public void setPermission(String permissionName){
		// null clears the permission, so every player may use the shop again.
		perm = permissionName == null ? null : new Permission(permissionName);
	}
	private List<Object[]> items = new ArrayList<Object[]>(); //itemstack,price,price1
	public List<Object[]> getItems(){
		return items;
	}
	public void setItems(List<Object[]> newItems){
		items = newItems;
	}
	public Boolean addItem(ItemStack item,Double firstPrice,Double secondPrice){
		// Returns false once eight entries exist; the item is cloned so later changes to the
		// caller's stack don't alter the shop.
		if(items.size() >=8)
			return false;
		items.add(items.size(), new Object[]{item.clone(),firstPrice,secondPrice});
		return true;
	}
	public Boolean addItem(Object[] entry){
		if(items.size() >=8)
			return false;
		// Only the array is cloned, so the item inside it is still shared.
		items.add(items.size(), entry.clone());
		return true;
	}
	public Boolean delItem(Integer slot){
		if(slot >= items.size())
			return false;
		// rebuild the list from copies, leaving out the given slot
		List<Object[]> copy = new ArrayList<Object[]>();
		for(Object[] entry:items){
			copy.add(entry.clone());
		}
		items.clear();
		// Later entries shift down by one, e.g. deleting slot 1 of three leaves the old slots 0
		// and 2 as 0 and 1.
		for(int i = 0;i < copy.size();i++){
			if(i != slot){
				items.add(copy.get(i).clone());
			}
		}
		return true;
	}
	
	public boolean setup(Location position, Villager.Profession profession, String displayName, String permName) {
		if(position == null)
			return false;
		if(displayName != null)
			name = ChatColor.translateAlternateColorCodes('&',displayName);
		prof = profession;
		// center the shop on the block
		pos = new Location(position.getWorld(),position.getX()+0.5,position.getY(),position.getZ()+0.5);
		// A null name keeps any existing permission, unlike setPermission(null).
		if(permName != null)
			perm = new Permission(permName);
		return true;
	}
	
}
