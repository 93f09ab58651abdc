/*
 * Plays configured sounds and broadcasts messages for game events: single-word chat keywords,
 * joins, teleports, hotbar scrolling, suicides, killstreaks and multikills, plus public methods
 * other plugins can call by label. onEnable loads config.yml and translation.yml into static maps,
 * registers the handlers and starts a once-per-second task. That task counts down a cooldown
 * shared by all players and, each new hour, gives one say sound back to each player. Every handler
 * first fires an EventSoundEvent through the plugin manager and plays nothing if a listener
 * cancels it. All per-player state is kept in static maps and lists keyed by player name.
 */
package net.dalsatix.pririor.eventsounds;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class eventsounds extends JavaPlugin implements Listener
{

	/**
	 * Current killstreak per player name; cleared on the player's death and, if the endstreak
	 * flags are set, on teleport or world change.
	 */
	private static Map<String,Integer> ks = new HashMap<String,Integer>();
	/**
	 * Remaining regular say sounds per player name; starts at SoundsPerPlayer, loses one per
	 * regular say sound and gains one each hour up to the limit.
	 */
	private static Map<String,Integer> sc = new HashMap<String,Integer>();
	/**
	 * Overwritten from "soundsperplayer" by loadFromConfig.
	 */
	private static int SoundsPerPlayer = 8;
	/**
	 * Seconds left before another say, join or broadcast API sound may play; the repeating task
	 * lowers it by one per second, and a played sound sets it to SoundDelay.
	 */
	private static int SoundCooldown = 0;
	private static int SoundDelay = 60;
	/**
	 * Hour of day seen on the last tick; a change triggers the hourly refill of sc.
	 */
	private static int lastHour = 0;
	/**
	 * Multikill count per killer within the current window; read only when mkt also has the name.
	 */
	private static Map<String,Integer> mkc = new HashMap<String,Integer>();
	/**
	 * Epoch seconds of the killer's last counted multikill kill.
	 */
	private static Map<String,Long> mkt = new HashMap<String,Long>();
	/**
	 * Window in seconds; a kill more than this long after the previous one restarts the count at
	 * 1.
	 */
	private static int mkto = 3;
	/**
	 * Ticks before the joining player hears the join sound.
	 */
	private static int jsdelay = 100;
    /**
     * Killstreak count to sound; only counts listed here play anything.
     */
    private static Map<Integer,String> snd_ks = new HashMap<Integer, String>();
    private static Map<Integer,String> snd_mk = new HashMap<Integer, String>();
	private static int p2a_ks = 2; // who hears the sound: 0 killer, 1 killer and victim, otherwise everyone
	/**
	 * Same choice as p2a_ks, for multikill sounds.
	 */
	private static int p2a_mk = 1;
	/**
	 * Chat keyword to sound; since chat is lowercased before lookup, only lowercase keys can
	 * match.
	 */
	private static Map<String,String> snd_ss = new HashMap<String, String>();
	private static Map<String,String> snd_ass = new HashMap<String, String>();
	/**
	 * Player name to personal join sound.
	 */
	private static Map<String,String> snd_js = new HashMap<String, String>();
	private static Map<String,String> snd_api = new HashMap<String, String>();
	/**
	 * Single sounds; each is null when its config key is absent, which the teleport and hotbar
	 * handlers test for.
	 */
	private static String snd_gj;
	private static String snd_su;
	private static String snd_hbs;
	private static String snd_tpo;
	private static String snd_tpi;
	/**
	 * Message key to text; [s1] and [s2] are replaced with player names at send time.
	 */
	private static Map<String,String> translations = new HashMap<String, String>();
	private static YamlConfiguration transconfig = new YamlConfiguration();
	/**
	 * Names of players who muted say sounds; mute_ks covers kill, multikill and suicide sounds.
	 * Both are cleared for a player on each join.
	 */
	private static List<String> mute_ss = new ArrayList<String>();
	private static List<String> mute_ks = new ArrayList<String>();
	
	private static boolean endstreak_tp = false;
	private static boolean endstreak_wc = false;
	
	public void onEnable()
	{
		// Writes any keys missing from config.yml using the bundled defaults, so the getInt calls
		// in loadFromConfig find values.
		getConfig().options().copyDefaults(true);
		saveConfig();

		File tfile = new File(getDataFolder(), "translation.yml");
		// Extracts the bundled translation file only when absent, so edits made by server owners
		// are kept.
		if (!tfile.exists()) saveResource("translation.yml", false);
		
		// Must run before registerEvents so handlers never see empty maps.
		loadFromConfig();
		
		// register these events with this class
		getServer().getPluginManager().registerEvents(this, this);
		
		// Seeds the hour so the first tick does not count as an hour change and refill budgets.
		lastHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Runs every 20 ticks, about once a second, after a first delay of 20 ticks.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable()
		{
			Calendar cal = Calendar.getInstance();
			public void run()
			{
				cal.setTime(new Date());
				
				if(SoundCooldown > 0) SoundCooldown--;
				
				int hr = cal.get(Calendar.HOUR_OF_DAY);
				
				// every new hour each player gets one say sound back, up to the limit
				if(lastHour != hr)
				{
					lastHour = hr;
					
					for(Entry<String,Integer> s : sc.entrySet())
					{
						int cnt = s.getValue();
						
						// Example with SoundsPerPlayer 8: a count of 5 becomes 6, 8 stays 8, and a
						// count of 10 left over from a higher earlier limit is clamped to 8.
						if(cnt < SoundsPerPlayer) cnt++;
						else cnt = SoundsPerPlayer;
						
						// Replacing the value of an existing key is not a structural change to the
						// HashMap, so the entrySet iteration can continue.
						sc.put(s.getKey(), cnt);
					}
				}
					
			}
		}, 20, 20);
	}

	public void onDisable()
	{
		// Stops the repeating timer and any pending delayed join or teleport sounds.
		Bukkit.getScheduler().cancelTasks(this);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		// Lists regular keywords, adds admin keywords in aqua for holders of the adminsays
		// permission, then shows the remaining budget or the unlimited text.
		if (cmd.getName().equalsIgnoreCase("saysound"))
		{
			String list = "§eSoundlist§r\n";
			
			boolean isadm = sender.hasPermission("eventsounds.play.adminsays");
			
			list += StringUtils.join(snd_ss.keySet().toArray(), ", ");
			if(isadm) list += " §b" + StringUtils.join(snd_ass.keySet().toArray(), ", ");
			
			// The count is read from sc under the sender's name; onPlayerJoin creates that entry
			// for every joining player.
			list += "\n§e" + (isadm ? translations.get("unlimitedsounds") : translations.get("soundcount").replace("[s1]", sc.get(((Player)sender).getName()).toString()));
			
			sender.sendMessage(list);
			
			return true;
		}
		else if (cmd.getName().equalsIgnoreCase("eventsounds"))
		{
			// With no arguments only the credit line and usage text are shown.
			if(args.length == 0)
			{
				sender.sendMessage("EventSounds - written by ExampleAuthor");
				sender.sendMessage("§7"+translations.get("esargs"));
			}
			else if(args.length == 1)
			{
				if(args[0].equalsIgnoreCase("reload"))
				{
					if(sender.hasPermission("eventsounds.command.reload"))
					{
						sender.sendMessage("§7" + translations.get("reloading"));
						loadFromConfig();
						sender.sendMessage("§7" + translations.get("reloaddone"));
					}
					else sender.sendMessage("§7" + translations.get("permission"));
				}
				else if((args[0].equalsIgnoreCase("mute") || args[0].equalsIgnoreCase("unmute")) && sender instanceof Player)
				{
					// A lone mute or unmute only prints usage, because a sound type must follow.
					if(sender.hasPermission("eventsounds.command.mute")) sender.sendMessage("§7" + translations.get("esargs"));
					else sender.sendMessage("§7" + translations.get("permission"));
				}else return false;
			}
			else if(args.length == 2 && sender instanceof Player)
			{
				Player pl = (Player)sender;
				// Only the first letter of the second argument counts: "say" or "s" picks say
				// sounds, "kill" or "k" picks kill sounds.
				char sub = args[1].toLowerCase().charAt(0);
				
				if(!sender.hasPermission("eventsounds.command.mute"))
				{
					sender.sendMessage("§7" + translations.get("permission"));
					return true;
				}
				else if(sub != 's' && sub != 'k')
				{
					sender.sendMessage("§7" + translations.get("esargs"));
				}
				else if(args[0].equalsIgnoreCase("mute"))
				{
					if(sub == 's')
					{
						// The contains check keeps each name in the list at most once.
						if(!mute_ss.contains(pl.getName())) mute_ss.add(pl.getName());
						sender.sendMessage("§7" + translations.get("mutesay"));
					}else
					{
						if(!mute_ks.contains(pl.getName())) mute_ks.add(pl.getName());
						sender.sendMessage("§7" + translations.get("mutekill"));
					}
				}
				else if(args[0].equalsIgnoreCase("unmute"))
				{
					if(sub == 's')
					{
						if(mute_ss.contains(pl.getName())) mute_ss.remove(pl.getName());
						sender.sendMessage("§7" + translations.get("unmutesay"));
					}else
					{
						if(mute_ks.contains(pl.getName())) mute_ks.remove(pl.getName());
						sender.sendMessage("§7" + translations.get("unmutekill"));
					}
				}else return false;
			}
			// Other argument counts, and two arguments sent from the console, end here with no
			// message.
			return true;
		} return false;
	}

	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	void onPlayerJoin(PlayerJoinEvent event)
	{
		final Player trigger = event.getPlayer();
		String tuid = trigger.getName();
		
		// An existing budget is kept, so logging out and back in does not refill it.
		if(!sc.containsKey(tuid)) sc.put(tuid, SoundsPerPlayer);
		if(mute_ss.contains(tuid)) mute_ss.remove(tuid);
		if(mute_ks.contains(tuid)) mute_ks.remove(tuid);
		
		if(snd_js.containsKey(tuid))
		{
			// While the shared cooldown runs, a player with a personal join sound hears nothing at
			// all, not even the global join sound.
			if(SoundCooldown != 0) return;
			// The cooldown is taken before the event fires, so a cancelled join sound still uses
			// it.
			SoundCooldown = SoundDelay;
			
			final String snd = snd_js.get(trigger.getName());
			EventSoundEvent esevent = new EventSoundEvent(trigger, EventSoundEvent.SoundType.JOINSOUND, snd);
			Bukkit.getServer().getPluginManager().callEvent(esevent);
			if(esevent.isCancelled()) return;

			// Other players hear it at once at their own location; the joining player hears it
			// jsdelay ticks later.
			for ( Player pl : Bukkit.getOnlinePlayers())
			{
				if(!pl.getName().equals(tuid)) pl.playSound(pl.getLocation(), snd_js.get(tuid), 99f, 1);
			}
			Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
			{
				public void run() { trigger.playSound(trigger.getLocation(), snd, 99f, 1); }
			}, jsdelay);
		}
		else
		{
			// The global join sound is heard only by the joining player and ignores the shared
			// cooldown.
			if(!trigger.hasPermission("eventsounds.play.join")) return;
			
			EventSoundEvent esevent = new EventSoundEvent(trigger, EventSoundEvent.SoundType.GLOBALJOINSOUND, snd_gj);
			Bukkit.getServer().getPluginManager().callEvent(esevent);
			if(esevent.isCancelled()) return;
			
			Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
			{
			    public void run()
			    {
			    	trigger.playSound(trigger.getLocation(), snd_gj, 99f, 1);
			    }
			}, jsdelay);
		}
	}
	
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	void onWorldChange(PlayerChangedWorldEvent event)
	{
		// The teleport handler may also clear these entries on a cross-world teleport; clearing
		// twice leaves the same empty state.
		if(endstreak_wc)
		{
			String id = event.getPlayer().getName();
			if(ks.containsKey(id)) ks.remove(id);
			if(mkc.containsKey(id)) mkc.remove(id);
			if(mkt.containsKey(id)) mkt.remove(id);
		}
	}
	
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	void onTeleport(PlayerTeleportEvent event)
	{
		// A same-world teleport ends streaks only with endstreak_tp, a cross-world one only with
		// endstreak_wc.
		if((endstreak_tp && event.getFrom().getWorld().equals(event.getTo().getWorld()))
				|| (endstreak_wc && !event.getFrom().getWorld().equals(event.getTo().getWorld())))
		{
			String id = event.getPlayer().getName();
			if(ks.containsKey(id)) ks.remove(id);
			if(mkc.containsKey(id)) mkc.remove(id);
			if(mkt.containsKey(id)) mkt.remove(id);
		}
		
		// Streak clearing above happens for every teleport; the permission below only gates the
		// sounds.
		final Player p = event.getPlayer();
		if(!p.hasPermission("eventsounds.play.teleport")) return;
		
		final Location out = event.getFrom();
		final Location in = event.getTo();
		if(out.equals(in)) return; // not a teleportation
		
		// No single sound is passed, since up to two may play.
		EventSoundEvent esevent = new EventSoundEvent(p, EventSoundEvent.SoundType.TELEPORT, null);
		Bukkit.getServer().getPluginManager().callEvent(esevent);
		if(esevent.isCancelled()) return;
		if(snd_tpo != null)
		{
			// Played at the departure point for every online player, at volume 1 rather than the
			// 99 used elsewhere.
			for(Player pl : Bukkit.getOnlinePlayers()) pl.playSound(out, snd_tpo, 1, 1);
		}
		if(snd_tpi != null)
		{
			// The arrival sound waits one tick before playing at the destination.
			Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
			{
			    public void run()
			    {
			    	for(Player pl : Bukkit.getOnlinePlayers()) pl.playSound(in, snd_tpi, 1, 1);
			    }
			}, 1);
		}
	}
	
	@EventHandler(priority = EventPriority.MONITOR )
	void onPlayerDeath(PlayerDeathEvent event)
	{
		Player pl = event.getEntity();
		
		// Deaths from these causes skip all streak handling below, so the victim's killstreak and
		// multikill entries stay in place. The message is broadcast before the event fires, so
		// cancelling it only stops the sound. A death with no recorded damage counts as no suicide.
		DamageCause dc = pl.getLastDamageCause() == null ? null : pl.getLastDamageCause().getCause();
		if (dc != null && (dc.equals(DamageCause.CONTACT)||
			dc.equals(DamageCause.DROWNING)||
			dc.equals(DamageCause.FALL)||
			dc.equals(DamageCause.FALLING_BLOCK)||
			dc.equals(DamageCause.LAVA)||
			dc.equals(DamageCause.SUFFOCATION)||
			dc.equals(DamageCause.SUICIDE)||
			dc.equals(DamageCause.VOID)))
		{
			// Without the suicide permission nothing is broadcast or played, and the return skips
			// the streak handling too.
			if(!pl.hasPermission("eventsounds.play.suicide")) return;
			
			Bukkit.broadcastMessage("§e" + translations.get("suicide").replace("[s1]", pl.getName()));
			EventSoundEvent esevent = new EventSoundEvent(pl, EventSoundEvent.SoundType.SUICIDE, snd_su);
			Bukkit.getServer().getPluginManager().callEvent(esevent);
			if(esevent.isCancelled()) return;
			for(Player p : Bukkit.getOnlinePlayers())
			{
				if(!mute_ks.contains(p.getName())) p.playSound(p.getLocation(), snd_su, 99f, 1);
			}
			return;
		}
		
		Player killer = pl.getKiller();
		String tname = pl.getName();
		
		//remove multi streak on death
		if(mkc.containsKey(tname)) mkc.remove(tname);
		if(mkt.containsKey(tname)) mkt.remove(tname);
		
		if(ks.containsKey(tname))
		{
			//print streak ended message
			if(ks.get(tname) >= 3)
			{
				Bukkit.broadcastMessage("§e" + translations.get("killstreak_shutdown").replace("[s1]", tname).replace("[s2]", (killer instanceof Player ? killer.getName() : translations.get("environment"))));
			}
			//remove old killstreak
			ks.remove(tname);
		}

		if(killer != null && killer instanceof Player)
		{
			int kill = 1;
			
			// Example with snd_ks holding 3: the killer's third kill plays the streak sound and
			// returns, so that kill is not added to the multikill count; kills without a streak
			// sound fall through to multikills.
			if(killer.hasPermission("eventsounds.play.killstreak"))
			{
				tname = killer.getName();
				if(ks.containsKey(tname))
				{
					kill = ks.get(tname)+1;
				}
				
				ks.put(tname, kill);
				
				if(snd_ks.containsKey(kill))
				{
					String snd = snd_ks.get(kill);
					
					EventSoundEvent esevent = new EventSoundEvent(killer, EventSoundEvent.SoundType.KILLSTREAK, snd);
					Bukkit.getServer().getPluginManager().callEvent(esevent);
					// A cancelled streak sound also skips the broadcast and the multikill counting
					// for this kill.
					if(esevent.isCancelled()) return;
					
					//play sound
					if(p2a_ks == 0 || p2a_ks == 1){
						if(!mute_ks.contains(killer.getName())) killer.playSound(killer.getLocation(), snd, 99f, 1);
						if(p2a_ks==1 && !mute_ks.contains(pl.getName())) pl.playSound(pl.getLocation(), snd, 99f, 1);
					}else
					{
						for(Player play : Bukkit.getOnlinePlayers()){
							if(!mute_ks.contains(play.getName())) play.playSound(play.getLocation(), snd, 99f, 1);
						}
					}
					
					//print streak message
					if(translations.containsKey("streak"+kill)) Bukkit.broadcastMessage("§e" + translations.get("streak" + kill).replace("[s1]", tname));
					return;
				}
			}
			
			// multi kills
			if(killer.hasPermission("eventsounds.play.multikill"))
			{
				tname = killer.getName();
				kill = 0;
				// Example with mkto 3 and a last kill stamped at 100: a kill at second 104 finds
				// 100 < 101, drops the entry and restarts at 1; a kill at second 103 finds 100 <
				// 100 false and continues the count.
				if(mkt.containsKey(tname) && mkt.get(tname) < (System.currentTimeMillis()/1000) - mkto) mkt.remove(tname);
				if(!mkt.containsKey(tname))
				{
					//init new multikill
					kill = 1;
				}else{
					kill = mkc.get(tname)+1;
				}
				
				// The stamp moves on every counted kill, so the window runs from the latest kill.
				mkt.put(tname, System.currentTimeMillis()/1000); // timestamp in seconds
				mkc.put(tname, kill);
				
				// Counts without a configured sound are still stored and can grow toward the next
				// listed count.
				if(snd_mk.containsKey(kill))
				{
					String snd = snd_mk.get(kill);
					
					EventSoundEvent esevent = new EventSoundEvent(killer, EventSoundEvent.SoundType.MULTIKILL, snd);
					Bukkit.getServer().getPluginManager().callEvent(esevent);
					if(esevent.isCancelled()) return;
					
					if(p2a_mk == 0 || p2a_mk == 1){
						if(!mute_ks.contains(killer.getName())) killer.playSound(killer.getLocation(), snd, 99f, 1);
						if(p2a_mk==1 && !mute_ks.contains(pl.getName())) pl.playSound(pl.getLocation(), snd, 99f, 1);
					}else
					{
						for(Player play : Bukkit.getOnlinePlayers()){
							if(!mute_ks.contains(play.getName())) play.playSound(play.getLocation(), snd, 99f, 1);
						}
					}
					
					if(translations.containsKey("multi"+kill))
						Bukkit.broadcastMessage("§e" + translations.get("multi" + kill).replace("[s1]", tname));
				}
			}
		}
		
	}
	
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	void onAsyncPlayerChat(AsyncPlayerChatEvent event)
	{
		String msg = event.getMessage().toLowerCase();
		String tname = event.getPlayer().getName();
		
		// Only single-word messages can trigger sounds.
		if (msg.contains(" ")) return;
		
		Player trigger = event.getPlayer();
		
		// admin sounds
		if(trigger.hasPermission("eventsounds.play.adminsays") && snd_ass.containsKey(msg))
		{
			// The cooldown is global: one player's sound blocks everyone's until it reaches zero.
			if(SoundCooldown!=0)
			{
				trigger.sendMessage("§7"+translations.get("spamwarn").replace("[s1]", ""+SoundCooldown));
				return;
			}
			final String snd = snd_ass.get(msg);
			EventSoundEvent esevent = new EventSoundEvent(trigger, EventSoundEvent.SoundType.ADMINSAYSOUND, snd);
			Bukkit.getServer().getPluginManager().callEvent(esevent);
			if(esevent.isCancelled()) return;

			for ( Player pl : Bukkit.getOnlinePlayers())
			{
				if(!mute_ss.contains(pl.getName())) pl.playSound(pl.getLocation(), snd, 99f, 1);
			}
			SoundCooldown = SoundDelay;
			return;
		}
		// regular sounds
		else if(trigger.hasPermission("eventsounds.play.says") && snd_ss.containsKey(msg))
		{
			if(SoundCooldown!=0)
			{
				trigger.sendMessage("§7"+translations.get("spamwarn").replace("[s1]", ""+SoundCooldown));
				return;
			}
			// Holders of eventsounds.admin skip the budget entirely.
			if(!trigger.hasPermission("eventsounds.admin"))
			{
				// A player with no entry gets a full budget without losing one for this sound:
				// with limit 8 the count stays 8.
				if(sc.containsKey(tname))
				{
					if(sc.get(tname) == 0)
					{
						trigger.sendMessage("§7"+translations.get("nomoresound"));
						return;
					}
					// The budget drops before the event fires, so a cancelled say sound still
					// costs one.
					sc.put(tname, sc.get(tname)-1);
				}
				else sc.put(tname, SoundsPerPlayer);
				trigger.sendMessage("§7"+translations.get("soundcount").replace("[s1]", sc.get(tname).toString()));
			}
			final String snd = snd_ss.get(msg);
			EventSoundEvent esevent = new EventSoundEvent(trigger, EventSoundEvent.SoundType.SAYSOUND, snd);
			Bukkit.getServer().getPluginManager().callEvent(esevent);
			if(esevent.isCancelled()) return;
			
			for ( Player pl : Bukkit.getOnlinePlayers())
			{
				if(!mute_ss.contains(pl.getName())) pl.playSound(pl.getLocation(), snd, 99f, 1);
			}
			// The cooldown is set only after the sound actually played.
			SoundCooldown = SoundDelay;
			return;
		}
	}
	
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	void onPlayerItemHeld(PlayerItemHeldEvent event)
	{
		//get only itemslot change
		Player p = event.getPlayer();
		// Events that keep the same slot play nothing.
		if(event.getPreviousSlot() != event.getNewSlot())
		{
			if(!p.hasPermission("eventsounds.play.hotbar")) return;
			EventSoundEvent esevent = new EventSoundEvent(p, EventSoundEvent.SoundType.HOTBARSCROLL, snd_hbs);
			Bukkit.getServer().getPluginManager().callEvent(esevent);
			if(esevent.isCancelled()) return;
			// The event fires even when no hotbar sound is configured; only playing is skipped.
			if(snd_hbs != null) p.playSound(p.getLocation(), snd_hbs, 1, 1);
		}
	}
	
	private void loadFromConfig()
	{
		// Re-reads config.yml from disk so the reload command sees edits.
		reloadConfig();
		
		//load reload configs
		List<String> tmp;
		String[] sa;
		
		SoundsPerPlayer = getConfig().getInt("soundsperplayer");
		// A value of 0 means no cooldown: SoundCooldown is set to 0 after each sound.
		SoundDelay = getConfig().getInt("soundcooldown");
		p2a_ks = getConfig().getInt("killstreak_playto");
		p2a_mk = getConfig().getInt("multikills_playto");
		mkto = getConfig().getInt("multikills_timeout");
		jsdelay = getConfig().getInt("joinsound_delay");
		endstreak_tp = getConfig().getBoolean("endstreak_onteleport",false);
		endstreak_wc = getConfig().getBoolean("endstreak_onworldchange",false);
		snd_gj = getConfig().getString("globaljoin");
		snd_su = getConfig().getString("suicide");
		snd_hbs = getConfig().getString("hotbarscroll");
		snd_tpo = getConfig().getString("teleport_away");
		snd_tpi = getConfig().getString("teleport_here");

		tmp = getConfig().getStringList("joinsounds");
		snd_js.clear();
		// Each entry has the form key:sound split at every colon, and only the first two parts are
		// used; an entry without a colon throws here.
		for(String s : tmp)
		{
			sa = s.split(":");
			snd_js.put(sa[0], sa[1]);
		}
		
		tmp = getConfig().getStringList("saysounds");
		snd_ss.clear();
		for(String s : tmp)
		{
			sa = s.split(":");
			snd_ss.put(sa[0], sa[1]);
		}
		
		tmp = getConfig().getStringList("adminsaysounds");
		snd_ass.clear();
		for(String s : tmp)
		{
			sa = s.split(":");
			snd_ass.put(sa[0], sa[1]);
		}
		
		tmp = getConfig().getStringList("killstreak");
		snd_ks.clear();
		for(String s : tmp)
		{
			sa = s.split(":");
			// The key must be a whole number; a non-numeric key throws, is not caught here, and
			// stops the reload with the later maps and translations not reloaded.
			snd_ks.put(new Integer(sa[0]), sa[1]);
		}
		
		tmp = getConfig().getStringList("multikills");
		snd_mk.clear();
		for(String s : tmp)
		{
			sa = s.split(":");
			snd_mk.put(new Integer(sa[0]), sa[1]);
		}
		
		tmp = getConfig().getStringList("apisounds");
		snd_api.clear();
		for(String s : tmp)
		{
			sa = s.split(":");
			snd_api.put(sa[0], sa[1]);
		}
		
		
		File tfile = new File(getDataFolder(), "translation.yml");
		// Values in the data-folder copy win, and the bundled resource fills any missing keys.
		transconfig = YamlConfiguration.loadConfiguration(tfile);
		InputStream defConfigStream = getResource("translation.yml");
		if (defConfigStream != null)
		{
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
			transconfig.setDefaults(defConfig);
		}

		// Only translation loading is guarded; on a failure entries added before it stay in place.
		try
		{
			translations.clear();
			loadString("reloading");
			loadString("reloaddone");
			loadString("permission");
			loadString("mutesay");
			loadString("unmutesay");
			loadString("mutekill");
			loadString("unmutekill");
			loadString("esargs");
			
			loadString("unlimitedsounds");
			loadString("soundcount");
			loadString("nomoresound");
			loadString("spamwarn");
			
			loadString("environment");
			loadString("suicide");
			loadString("killstreak_shutdown");
			
			// An entry like 3:text becomes translations key streak3, matched by the kill count in
			// onPlayerDeath.
			tmp = transconfig.getStringList("killstreak");
			for(String s : tmp)
			{
				sa = s.split(":");
				translations.put("streak"+sa[0], sa[1]);
			}
			tmp = transconfig.getStringList("multikills");
			for(String s : tmp)
			{
				sa = s.split(":");
				translations.put("multi"+sa[0], sa[1]);
			}
		}catch (Exception ex)
		{
			this.getLogger().warning("Could not load translations!");
		}
		
	}

	private void loadString(String key)
	{
		// A missing key falls back to the key name itself as its text.
		translations.put(key, transconfig.getString(key, key));
		
	}

	/**
	 * Callers can check a label here first, because an unknown label gives playSound a null sound.
	 */
	public boolean knowSound(String label)
	{
		return snd_api.containsKey(label);
	}

	/**
	 * Plays to one player only, ignoring mute lists and the shared cooldown; the event carries no
	 * player.
	 */
	public void playSound(Player target, String label)
	{
		String snd = snd_api.get(label);
		
		EventSoundEvent esevent = new EventSoundEvent(null, EventSoundEvent.SoundType.PLUGIN, snd);
		Bukkit.getServer().getPluginManager().callEvent(esevent);
		if(esevent.isCancelled()) return;
		target.playSound(target.getLocation(), snd, 99f, 1);
	}
	
	/**
	 * Plays to every online player, ignoring mute lists, then starts the shared cooldown.
	 */
	public void playSound(String label)
	{
		String snd = snd_api.get(label);
		
		EventSoundEvent esevent = new EventSoundEvent(null, EventSoundEvent.SoundType.PLUGIN, snd);
		Bukkit.getServer().getPluginManager().callEvent(esevent);
		if(esevent.isCancelled()) return;

		for ( Player target : Bukkit.getOnlinePlayers())
		{
			target.playSound(target.getLocation(), snd, 99f, 1);
		}
		
		SoundCooldown = SoundDelay;
	}

	public boolean isSpam()
	{
		// Returns true exactly when no cooldown is running.
		if(SoundCooldown == 0) return true;
		return false;
	}

	public int soundCount(Player target)
	{
		// Admin holders get 0 here, while the saysound command shows them the unlimited text.
		if(target.hasPermission("eventsounds.admin")) return 0;
		if(!sc.containsKey(target.getName()))
		{
			// A missing entry is created with a full budget, as on join.
			sc.put(target.getName(), SoundsPerPlayer);
			return SoundsPerPlayer;
		}else
		{
			return sc.get(target.getName());
		}
	}
	
}
