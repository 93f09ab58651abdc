/*
 * Timer task that keeps each shop's villager present only while a player is near. For each shop it
 * checks whether any player in the same world is within 32 blocks. If one is, the villager is
 * spawned or respawned as needed, slowed and moved back to the shop location; if none is, the
 * villager is removed. When the hour changes, it cancels all of the plugin's tasks and schedules a
 * fresh instance every 50 ticks.
 */
package net.dalsatix.pririor.villagershop;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimerTask;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class tmVRepos extends TimerTask {

  /**
   * The very large duration and amplifier keep the villager from walking away.
   */
  final PotionEffect stunned = new PotionEffect(PotionEffectType.SLOW, 999999, 999999);

  @Override
  public void run() {
    VillagerShop.calendar = GregorianCalendar.getInstance();
    VillagerShop.calendar.setTime(new Date());
    int newhr = VillagerShop.calendar.get(Calendar.HOUR_OF_DAY);
    if (newhr != VillagerShop.timerhr) {
      VillagerShop.timerhr = newhr;
      // This cancels every task of the plugin, this one included, before a new one repeating every
      // 50 ticks is scheduled.
      Bukkit.getScheduler().cancelTasks(VillagerShop.sthis);
      Bukkit.getScheduler().scheduleSyncRepeatingTask(VillagerShop.sthis, new tmVRepos(), 50, 50);
    }

    for (Map.Entry<Integer, vshop> hae : VillagerShop.Haendler.entrySet()) {
      boolean vis = false;
      int key = hae.getKey();
      Location loc = hae.getValue().getLocation();
      Collection<Player> ents = loc.getWorld().getEntitiesByClass(Player.class);
      for (Player pl : ents) {
        // Squared distances are compared, so 32*32 = 1024 stands for a radius of 32 blocks.
        if (pl.getLocation().distanceSquared(hae.getValue().getLocation()) <= 32 * 32) {
          vis = true;
          break;
        }
      }
      if (!vis) {
        if (VillagerShop.npc.containsKey(key)) {
          VillagerShop.removeNPC(key);
        }
      }
      else {
        if (!VillagerShop.npc.containsKey(key)) {
          VillagerShop.spawnNPC(key);
        }
        Villager v = VillagerShop.npc.get(key);
        if (v.isDead()) {
          VillagerShop.respawnNPC(key);
        }
        v.addPotionEffect(stunned, true);
        // Teleporting on each run returns the villager to its shop location.
        v.teleport(loc);
      }
    }
    VillagerShop.checkLocations();
  }
}
