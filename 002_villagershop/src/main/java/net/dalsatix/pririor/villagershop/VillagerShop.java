/*
 * Runs a villager shop plugin. On enable it loads shops from shops.yml and spawns one villager for
 * each. On disable it writes the shops back, and in between it handles the /vshop admin commands.
 * Two static maps share the same integer IDs: Haendler holds each shop's data and npc holds its
 * spawned villager. Every command that edits a shop finds it by comparing the shop's block with
 * the block the player stands on. Vault must provide an economy before anything else runs, and
 * reload is a full disable followed by softEnable with empty maps.
 */
package net.dalsatix.pririor.villagershop;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.entity.Villager.Profession;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class VillagerShop extends JavaPlugin {
	/**
	 * Static handle to the running plugin instance, assigned in onEnable.
	 */
	public static Plugin sthis;
	public static Permission perms = null;
	/**
	 * Shop ID to live villager entity; an entry exists only while that shop's villager is spawned,
	 * and removeNPC drops it again.
	 */
	public static Map<Integer, Villager> npc = new HashMap<Integer, Villager>();
	/**
	 * Shop ID to shop data; keys come from createShop, which always takes the lowest unused
	 * non-negative ID.
	 */
	public static Map<Integer, vshop> Haendler = new HashMap<Integer, vshop>();
	//for Vaultintegration
	static Economy econ = null;
	/**
	 * Hour of day (0-23) captured at the end of softEnable.
	 */
	static Integer timerhr;
	static Calendar calendar;
	
	@Override
	public void onEnable(){
		// Without Vault and a registered Economy provider the plugin disables itself and stops
		// before loading config, permissions or shops.
		if (!setupEconomy()){
			this.getLogger().warning("Econemy plugin required!");
			getServer().getPluginManager().disablePlugin(this);
		    return;
		}
		// Defaults are copied to disk only on first run, so an existing config.yml is never
		// overwritten here.
		File config = new File(getDataFolder(),"config.yml");
		if (!config.exists()) {
			getConfig().options().copyDefaults(true);
			saveConfig();
		}
		// Set before softEnable and listener registration, so the static field is filled by the
		// time shops are spawned and events arrive.
		sthis=this;
		setupPermissions();
		softEnable();
		//register listener
		getServer().getPluginManager().registerEvents(new eventHandler(), this);
	}
	void softEnable(){
		//load the shops into list
		File f = new File(getDataFolder(),"shops.yml");
		if (f.exists()){
			YamlConfiguration config = YamlConfiguration.loadConfiguration(f);
			// Open-ended loop over Shop0, Shop1 and so on; it ends at the first missing section,
			// which works because onDisable writes shops with consecutive indices from 0.
			for (int i=0;;i++){
				ConfigurationSection cs = config.getConfigurationSection("Shop"+i);
				if (cs == null){
					//some valid shops may have been deleted, so this might exit a little early, but it's better than over reading
					getLogger().info("EOF - Villagers have been loaded :D");
					break;
				}
				// The name is stored with & colour codes and turned back into section-sign codes
				// here; a missing "perm" key gives null, meaning no permission.
				createShop(
						ChatColor.translateAlternateColorCodes('&', cs.getString("name")),
						Profession.valueOf(cs.getString("prof")),
						utils.String2Location(cs.getString("location")),
						cs.getString("perm")
					);
				// At most eight item sections are read per shop, stopping at the first gap.
				for (int j=0;j<8;j++){
					ConfigurationSection scs = cs.getConfigurationSection("item" + j);
					if (scs==null) break;
					// Key i points at the shop just created only because Haendler is empty before
					// loading and createShop takes the lowest free ID, so the n-th loaded shop gets
					// ID n.
					Haendler.get(i).addItem(ConfigItem.byConfigSection(scs));
				}
			}
		} else {
			getLogger().info("File not found - No Villagers");
		}
		//Check all Shops if they're near a player, if not - despawn!
		checkLocations();
		// Within a shop's world, a spawned villager is removed if no player is within 32 blocks
		// (1024 is 32 squared).
		for (Entry<Integer,vshop> hae : Haendler.entrySet()){
			//This is done to cut perfomance use - but theres also a proboability to miss duplicates! (better doublespawn than forget the NPC)
			int key = hae.getKey();
			Location loc = hae.getValue().getLocation();
			Collection<Player> ents = loc.getWorld().getEntitiesByClass(Player.class);
			boolean vis = false;
			for (Player pl : ents){
				if (pl.getLocation().distanceSquared(hae.getValue().getLocation())<=1024) {vis=true; break;}
			}
			// removeNPC deletes the map entry too, so a later spawn for this shop starts from a
			// clean state.
			if (!vis && npc.containsKey(key)) removeNPC(key);
		}
		//check the shops' proximity to players every 50 ticks
		getServer().getScheduler().scheduleSyncRepeatingTask(this, new tmVRepos(), 50L, 50L);
		//get Hour
		calendar = GregorianCalendar.getInstance(); // creates a new calendar instance
		calendar.setTime(new Date());   // assigns calendar to the current date 
		// Example: enabling at 14:30 stores 14.
		timerhr = calendar.get(Calendar.HOUR_OF_DAY); // gets hour in 24h format
	}

	/**
	 * Villagers are removed before saving, but Haendler is kept, so every shop is still written to
	 * disk.
	 */
	@Override
	public void onDisable(){
		//cancel all tasks scheduled by this plugin
		Bukkit.getScheduler().cancelTasks(this);
		
		//Close all inventarys
		//because we don't know anything unti the player clicks this isn't entirely bugfree
		for (Villager v : npc.values()) v.remove();
		// Any player carrying "shopID" metadata has their open inventory closed.
		for (Player pl : this.getServer().getOnlinePlayers()) {
			if (utils.getMetadata(pl, "shopID") != null)
				pl.closeInventory();
		}
		// Deleting first means loadConfiguration yields an empty config, so the save rewrites the
		// file from scratch and drops shops deleted since the last load.
		File f = new File(getDataFolder(),"shops.yml");
		if (f.exists()) f.delete();
		YamlConfiguration config = YamlConfiguration.loadConfiguration(f);
		int i = 0;
		// Shops are renumbered 0..n-1 in map order, so IDs with gaps (such as 0 and 3) are saved
		// as Shop0 and Shop1.
		for (vshop v : Haendler.values()) {
			ConfigurationSection cs = config.createSection("Shop"+i);
			// Section-sign colour codes become & so that softEnable's translateAlternateColorCodes
			// restores them.
			cs.set("name", v.getDisplayName().replace('\u00A7', '&'));
			cs.set("prof", v.getProfession().name());
			cs.set("location", utils.Location2String(v.getLocation()));
			if (v.getPermission()!=null) cs.set("perm", v.getPermission().getName());
			i++;
			int j = 0;
			// Each item array is saved as item0, item1 and so on, matching the at-most-eight read
			// in softEnable.
			for (Object[] oa : v.getItems()){
				cs.createSection("item"+j,ConfigItem.toConfigSection(oa));
				j++;
			}
		}
		try {
			config.save(f);
		} catch (IOException e) {
			this.getLogger().warning("Unable to save the config!");
		}
	}
	

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
    	// Returning false (cmdFailed) lets Bukkit show the command's usage text.
    	boolean cmdHandled = true;
    	boolean cmdFailed = false;
    	// Only players can use these commands, because every subcommand works from the sender's
    	// position.
    	if (!(sender instanceof Player)) return cmdFailed;
    	Player trigger = (Player)sender;
    	//Create and Delete Commands
    	if (cmd.getName().equalsIgnoreCase("vshop")){
    		// With no arguments the version is shown, plus a list of subcommands for admins;
    		// "info" is handled before the permission check, so anyone can use it.
    		if (args.length == 0) trigger.sendMessage("[VS] VillagerShop ["+ this.getDescription().getVersion() + "] using Vault. "+(perms.has(trigger, "villagershop.admin")?"\n" + ChatColor.RED+"Insufficent Arguments. Use Create/Add/Delete/Remove/Permission/Reload":""));
    		else if (args.length == 1 && args[0].equalsIgnoreCase("info")) trigger.sendMessage("[VS] Coded by ShopCoder, Tested on CraftBukkit 1.7.9_R0.2"+
    				"\n§7Additional Credits: §aHelperOne, HelperTwo, HelperThree"+
    				"\n§8More information at http://villagershop.example/"
    				);
    		else if (!perms.has(trigger, "villagershop.admin"))
    			trigger.sendMessage(ChatColor.RED+"Insufficent Permission");
    		else switch(args[0]){
    		// Accepts 2 or 3 arguments, for example "create LIBRARIAN Bob" or "create Bob".
    		case "create":
    			if (args.length>3 || args.length < 2){
    				trigger.sendMessage(ChatColor.YELLOW+"[VS] Syntax: /vshop create [PROFESSION] [CUSTOMNAME]");
    				break;
    			}
    			String name = null;
    			try{
    				// If args[1] is not a Profession name, valueOf throws and the catch branch
    				// treats args[1] as the shop name with the FARMER default.
    				Profession prof = Profession.valueOf(args[1].toUpperCase());
    				name = args.length==3?args[2]:null;
    				createShop(name,prof,trigger.getLocation().getBlock().getLocation(),null);
    				trigger.sendMessage("[VS] A new "+prof.toString()+" shop was created.");
    			} catch(Exception ex){
    				// In that fallback a three-argument call such as "create Bob Extra" gives a
    				// shop with no name.
    				name = args.length==2?args[1]:null;
    				createShop(name,trigger.getLocation().getBlock().getLocation());
    				trigger.sendMessage("[VS] A new shop was created.");
    			}
    		break;
    		case "delete":
    			if (args.length != 1) {
    				trigger.sendMessage(ChatColor.YELLOW+"[VS] Syntax: /vshop delete");
    				break;
    			}
    			// Shop inventories are closed for every player before any shop is looked up.
    			for (Player pl : this.getServer().getOnlinePlayers()) {
    				if (utils.getMetadata(pl, "shopID") != null)
    					pl.closeInventory();
    			}
				// Only the first shop on the player's block is deleted; returning at once also
				// keeps the loop from iterating a map that has just been changed.
				for (int i : Haendler.keySet()){
					if (Haendler.get(i).getLocation().getBlock().getLocation().equals(
							trigger.getLocation().getBlock().getLocation())) {
						deleteShop(i);
						trigger.sendMessage("[VS] Shop deleted.");
						return cmdHandled;
					}
				}
				trigger.sendMessage("[VS] No shop found.");
    		break;
    		//Add and Remove Items
    		case "add":
    			// Two forms: five or four arguments give material, amount, prices and an optional
    			// name, while three arguments give "hand" and prices.
    			if (args.length<3 || args.length>5){
    				trigger.sendMessage(ChatColor.YELLOW+"[VS] Syntax: \n"+ChatColor.GRAY+"/vshop add <ITEM> <AMMOUNT> <[BUYPRICE]:[SELLPRICE]> [CUSTOMNAME]\n"+ChatColor.YELLOW+"/vshop add hand <[BUYPRICE]:[SELLPRICE]>");
    				break;
    			}
				// Each break inside this loop only leaves the loop; the case then ends at the
				// outer break. If no shop is on the player's block, nothing is sent.
				for (int shopID : Haendler.keySet()) {
					if (Haendler.get(shopID).getLocation().getBlock().getLocation().equals(
							trigger.getLocation().getBlock().getLocation())) {
						if (args.length>3){
							trigger.sendMessage(ChatColor.GRAY+"[VS] This way of adding items is deprecated!");
							Material mat = Material.matchMaterial(args[1]); // Add X to shop
							if (mat==null){
								trigger.sendMessage("[VS] Invalid Material. http://jd.bukkit.org/rb/apidocs/org/bukkit/Material.html");
								break;
							}
							// isNumeric rejects signs and decimals, so "-3" or "2.5" become null
							// and are reported as an invalid amount.
							Integer amm = StringUtils.isNumeric(args[2])?Integer.valueOf(args[2]):null;
							if (amm==null||(amm>64||amm<1)){
								trigger.sendMessage("[VS] Invalid Ammount. (1-64)");
								break;
							}
							if (!args[3].contains(":")) {trigger.sendMessage("[VS] Don't forget the colon."); break;}
							String[] price = new String[2];
							if (args[3].startsWith(":")&&args[3].endsWith(":")){trigger.sendMessage("[VS] Check your price argument."); break;}
							// Split rules: "10:5" gives buy 10 and sell 5; ":5" gives sell only;
							// "10:" gives buy only. A missing side is set to "null", which fails
							// the price pattern.
							if (args[3].startsWith(":")) {price[0] = "null"; price[1] = args[3].substring(1);} 
							else if (args[3].endsWith(":")) {price[0] = args[3].substring(0,args[3].length()-1); price[1] = "null";} 
							else {String[] tmp = args[3].split(":"); price[0] = tmp[0]; price[1] = tmp[1];}
							// A price is whole units or exactly two decimals ("10" or "10.50";
							// "10.5" fails). The argument is refused only when both sides fail,
							// and a failing side becomes a null price below.
							if (!price[0].matches("^\\d+(\\.\\d{2})?$")&&!price[1].matches("^\\d+(\\.\\d{2})?$")){trigger.sendMessage("[VS] Check your price argument."); break;}
							String lbl = args.length==5?args[4]:null;
							ItemStack newItem = new ItemStack(mat,amm);
							if (lbl!=null){
								ItemMeta nim = newItem.getItemMeta();
								nim.setDisplayName(lbl);
								newItem.setItemMeta(nim);
							}
							// addItem returning false is reported as the shop being full.
							if (Haendler.get(shopID).addItem(	newItem,
													(price[0].matches("^\\d+(\\.\\d{2})?$")?Double.valueOf(price[0]):null),
													(price[1].matches("^\\d+(\\.\\d{2})?$")?Double.valueOf(price[1]):null)
									))
								trigger.sendMessage("[VS] "+mat.toString()+" was added to shop "+(Haendler.get(shopID).getDisplayName()!=null?Haendler.get(shopID).getDisplayName():shopID));
							else 
								trigger.sendMessage("[VS] "+(Haendler.get(shopID).getDisplayName()!=null?Haendler.get(shopID).getDisplayName():shopID) + " can't carry more items");
						} else {
							if (!args[1].equalsIgnoreCase("hand")){
								trigger.sendMessage(ChatColor.YELLOW+"[VS] Syntax: \n"+ChatColor.GRAY+"/vshop add <ITEM> <AMMOUNT> <[BUYPRICE]:[SELLPRICE]> [CUSTOMNAME]\n"+ChatColor.YELLOW+"/vshop add hand <[BUYPRICE]:[SELLPRICE]>");
								break;
							}
							// Uses the held stack itself as the item; its amount and meta are
							// taken as held.
							if (trigger.getItemInHand().getType()==Material.AIR||trigger.getItemInHand()==null) { trigger.sendMessage("[VS] You can't sell air"); break;}
							if (!args[2].contains(":")) {trigger.sendMessage("[VS] Don't forget the colon."); break;}
							String[] price = new String[2];
							if (args[2].startsWith(":")&&args[2].endsWith(":")){trigger.sendMessage("[VS] Check your price argument."); break;}
							if (args[2].startsWith(":")) {price[0] = "null"; price[1] = args[2].substring(1);} 
							else if (args[2].endsWith(":")) {price[0] = args[2].substring(0,args[2].length()-1); price[1] = "null";} 
							else {String[] tmp = args[2].split(":"); price[0] = tmp[0]; price[1] = tmp[1];}
							if (!price[0].matches("^\\d+(\\.\\d{2})?$")&&!price[1].matches("^\\d+(\\.\\d{2})?$")){trigger.sendMessage("[VS] Check your price argument."); break;}
							// The ItemStack passed is the one currently in the player's hand.
							ItemStack newItem = trigger.getItemInHand();
							if (Haendler.get(shopID).addItem(	newItem,
									(price[0].matches("^\\d+(\\.\\d{2})?$")?Double.valueOf(price[0]):null),
									(price[1].matches("^\\d+(\\.\\d{2})?$")?Double.valueOf(price[1]):null)
							))
								trigger.sendMessage("[VS] "+newItem.getType().toString()+" was added to shop "+(Haendler.get(shopID).getDisplayName()!=null?Haendler.get(shopID).getDisplayName():shopID));
							else 
								trigger.sendMessage("[VS] "+(Haendler.get(shopID).getDisplayName()!=null?Haendler.get(shopID).getDisplayName():shopID) + " can't carry more items");
						}
						break;
					}
				}
				break;
    		case "remove":
    			if (args.length!=2){
    				trigger.sendMessage(ChatColor.YELLOW+"[VS] Syntax: /vshop remove <SLOT>");
    				break;
    			}
				for (int shopID : Haendler.keySet()) {
					if (Haendler.get(shopID).getLocation().getBlock().getLocation().equals(
							trigger.getLocation().getBlock().getLocation())) {
						if (StringUtils.isNumeric(args[1])){
							// The player's slots 1-8 map to item indices 0-7 for delItem.
							int slot = new Integer(args[1]);
							// Open shop inventories are closed before the item list changes.
							if (slot>=1&&slot<=8){
								for (Player pl : this.getServer().getOnlinePlayers()) {
				    				if (utils.getMetadata(pl, "shopID") != null)
				    					pl.closeInventory();
				    			}
								if (Haendler.get(shopID).delItem(slot-1))
									trigger.sendMessage("[VS] Item "+slot+" was removed from shop "+(Haendler.get(shopID).getDisplayName()!=null?Haendler.get(shopID).getDisplayName():shopID));
								else
									trigger.sendMessage("[VS] This slot ("+slot+") is empty in shop "+(Haendler.get(shopID).getDisplayName()!=null?Haendler.get(shopID).getDisplayName():shopID));
							} else trigger.sendMessage("[VS] Invalid slot. Use numbers 1-8.");
						} else trigger.sendMessage("[VS] This command is removing by slot-number");
						break;
					}
    			}
    		break;
    		// "perm" is an alias; "none" clears the requirement by storing null.
    		case "perm":
    		case "permission":
    			if (args.length!=2){
    				trigger.sendMessage(ChatColor.YELLOW+"[VS] Syntax: /vshop permission <none|<PERMISSION>>");
    				break;
    			}
    			for (Player pl : this.getServer().getOnlinePlayers()) 
    				if (utils.getMetadata(pl, "shopID") != null)
    					pl.closeInventory();
    			for (int shopID : Haendler.keySet()) {
    				if (Haendler.get(shopID).getLocation().getBlock().getLocation().equals(
    						trigger.getLocation().getBlock().getLocation())) {
    					// The first shop on the player's block gets the new permission, and the
    					// method returns at once.
    					String newP = args[1].equalsIgnoreCase("none")?null:args[1];
    					Haendler.get(shopID).setPermission(newP);
    					if (newP != null)
    						trigger.sendMessage("[VS] Shop "+Haendler.get(shopID).getDisplayName()+ChatColor.RESET+" now requires permission \"" + args[1] + "\".");
    					else trigger.sendMessage("[VS] Shop "+Haendler.get(shopID).getDisplayName()+ChatColor.RESET+" doesn't require a permission now.");
    					return cmdHandled;
    				}
				}
				trigger.sendMessage("[VS] No shop found.");
    		break;
    		// Reload order matters: onDisable saves and removes villagers, the fresh maps let
    		// createShop hand out IDs from 0 again (which softEnable's Haendler.get(i) relies on),
    		// and softEnable reloads and reschedules the task.
    		case "reload":
    			trigger.sendMessage("[VS] >>> Reloading - Please wait... <<<");
    			this.onDisable();
    			npc=new HashMap<Integer, Villager>();
    			Haendler=new HashMap<Integer, vshop>();
    			this.reloadConfig();
    			this.softEnable();
    		break;
    		// Unknown subcommands fall through to false, so Bukkit shows the usage.
    		default: cmdHandled = cmdFailed;
    		} 
		} else cmdHandled = cmdFailed;
    	return cmdHandled;
    }
    
	/**
	 * Fails when the Vault plugin is absent or no Economy service is registered; on success econ
	 * holds the provider.
	 */
	private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }
	
	/**
	 * Takes the Permission provider from the services manager; onCommand relies on perms being
	 * set.
	 */
	private boolean setupPermissions() {
		RegisteredServiceProvider<Permission> rsp = getServer().getServicesManager().getRegistration(Permission.class);
		perms = rsp.getProvider();
		return perms != null;
	}
	
	
	//Villagerfunktions
	//Proximity comes first

	static void checkLocations(){
		//No Villagers, don't bother
		if (npc.isEmpty()) return;
		//Get all the Villagers
		for (World wor : Bukkit.getWorlds()){
			// Any villager that is not a shop villager but stands on a shop villager's block is
			// removed, leaving only the shop's own entity there.
			Collection<Villager> vils = wor.getEntitiesByClass(Villager.class);
			//no Villagers in world, continue anyways...
			if (vils.isEmpty()) continue;
			//run through the villagers and check for the location
			for (Villager vil : vils){
				Location villoc = vil.getLocation().getBlock().getLocation();
				for (Villager vsh :npc.values()){
					//kill Villagers standing on a shop villager's block
					if (villoc.equals(vsh.getLocation().getBlock().getLocation())
							&&!vil.equals(vsh)){ 
						vil.remove();
						break;
					}
				}
			}
		}
	}

	/**
	 * Convenience overload that creates a FARMER shop with no permission.
	 */
	public void createShop(String DisplayName, Location Position){
		createShop(DisplayName,Profession.FARMER,Position,null);
	}
	
	
	/*
	 * Shop Creation
	 * @param DisplayName name
	 * @param Skin type
	 * @param Position location
	 * @param Permission required permission or null
	 */
	public void createShop(String DisplayName, Profession Skin, Location Position, String Permission){
		// The ID is the lowest one not in use; with shops 1 and 2 the next one is 0.
		int shopID = 0;
		while (Haendler.containsKey(shopID)) shopID++;
		// The shop is registered before spawnNPC, which reads it back from Haendler by ID.
		Haendler.put(shopID, new vshop());
		Haendler.get(shopID).setup(Position,Skin,DisplayName,Permission);
		spawnNPC(shopID);
		getLogger().info("Shop "+shopID+" was created.");
	}
	
	/*
	 * Shop Deletion
	 * @param shopID SHOP_ID
	 */
	public void deleteShop(Integer shopID){
		// Only this shop's villager is removed, and only its entry leaves npc.
		killNPC(shopID);
		// The shop data leaves Haendler first; the villager entry in npc is removed after it.
		Haendler.remove(shopID);
		npc.get(shopID).remove();
		npc.remove(shopID);
		getLogger().info("Shop "+shopID+" was deleted.");
	}
	
	/*
	 * NPC spawner
	 * @param shopID SHOP_ID
	 */
	public static void spawnNPC(Integer shopID){
		// The shop's chunk is loaded if needed before the villager is spawned at the shop's
		// location.
		vshop tshop = Haendler.get(shopID);
		//make sure the chunk is loaded before spawning
		Location l = tshop.getLocation();
		Chunk c = l.getChunk();
		if (!c.isLoaded()) c.load();
		npc.put(shopID,(Villager)l.getWorld().spawnEntity(tshop.getLocation(), EntityType.VILLAGER));
		npc.get(shopID).setAdult();
		npc.get(shopID).setAgeLock(true);
		npc.get(shopID).setRemoveWhenFarAway(false);
		npc.get(shopID).setCustomName(tshop.getDisplayName());
		npc.get(shopID).setCustomNameVisible(true);
		if (tshop.getProfession()!=null)
			npc.get(shopID).setProfession(tshop.getProfession());
		// A slowness effect with a huge amplifier keeps the villager in place; 999999 ticks is
		// about 13.9 hours at 20 ticks per second, and true replaces any existing slowness.
		npc.get(shopID).addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 999999, 999999), true);
		// The shop ID is stored as string metadata on the villager, linking the entity back to its
		// Haendler entry.
		utils.setMetadata(npc.get(shopID), "shopID", shopID.toString() );
	}
	
	/**
	 * Spawns a villager for every shop; returns at once when there are none.
	 */
	public static void spawnAllNPC(){
		if (Haendler == null||Haendler.isEmpty()) return;
		for (int i : Haendler.keySet()){
			spawnNPC(i);
		}
	}
	
	/*
	 * NPC killer
	 * @param shopID SHOP_ID
	 */
	public static void killNPC(Integer shopID){
		// Removes only the entity and leaves its npc entry in place; with a non-empty map the ID
		// must have an entry.
		if (npc == null||npc.isEmpty()) return;
		npc.get(shopID).remove();
	}
	
	/*
	 * Kill all NPCs
	 */
	public static void killAllNPC(){
		// Removes every villager entity, but the npc map keeps all its entries.
		if (npc == null||npc.isEmpty()) return;
		for (Villager v : npc.values()) v.remove();
	}
	
	/*
	 * NPC remove
	 * @param shopID
	 */
	public static void removeNPC(Integer shopID){
		// Unlike killNPC, this also drops the map entry; with a non-empty map the ID must have an
		// entry.
		if (npc == null||npc.isEmpty()) return;
		npc.get(shopID).remove();
		npc.remove(shopID);
	}
	
	/**
	 * Same setup as spawnNPC, but without first loading the chunk.
	 */
	public static void respawnNPC(Integer shopID){
		vshop tshop = Haendler.get(shopID);
		npc.put(shopID,(Villager)tshop.getLocation().getWorld().spawnEntity(tshop.getLocation(), EntityType.VILLAGER));
		npc.get(shopID).setAdult();
		npc.get(shopID).setAgeLock(true);
		npc.get(shopID).setRemoveWhenFarAway(false);
		npc.get(shopID).setCustomName(tshop.getDisplayName());
		npc.get(shopID).setCustomNameVisible(true);
		if (tshop.getProfession()!=null)
			npc.get(shopID).setProfession(tshop.getProfession());
		npc.get(shopID).addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 999999, 999999), true);
		utils.setMetadata(npc.get(shopID), "shopID", shopID.toString() );
	}
}
