/*
 * Converts one shop entry between an item with its prices, held as an Object[] of {ItemStack, buy
 * price, sell price}, and a flat map of short keys stored in a Bukkit configuration.
 * byConfigSection parses "is", "d", "e", the type-specific keys and "p" back into the array.
 * toConfigSection writes the same keys in the same string formats, so its output can be read back
 * by byConfigSection. Firework effects use String2Effect and Effect2String, which share one
 * colon-separated format with five fields. Which type-specific keys are read or written depends on
 * the item's material, checked in the same order in both directions.
 */
package net.dalsatix.pririor.villagershop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.FireworkEffectMeta;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.MapMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class ConfigItem {

  /**
   * Returns {ItemStack, Double or null, Double or null}, where index 1 is the buy price and index
   * 2 the sell price, as eventHandler and guiHandler read them.
   */
  static Object[] byConfigSection(ConfigurationSection cs) {
    // base config
    List<String> lore = new ArrayList<String>();
    // "is" holds id:durability:amount. For example "5:2:16" gives material id 5, durability 2 and
    // amount 16.
    String[] sa = cs.getString("is").split(":");
    // The fields are used out of order because the ItemStack constructor takes the amount before
    // the durability.
    ItemStack is = new ItemStack(Material.getMaterial(new Integer(sa[0])), new Integer(sa[2]), new Short(sa[1]));
    List<String> sl = cs.getStringList("d");
    ItemMeta im = is.getItemMeta();
    if (sl != null && !sl.isEmpty()) {
      // The first entry of "d" is the display name. If it is blank, the default name stays but the
      // lore that follows is still read.
      if (!sl.get(0).trim().equals("")) {
        im.setDisplayName(ChatColor.translateAlternateColorCodes('&', sl.get(0)));
      }
      if (sl.size() > 1) {
        // Every entry after the first becomes one lore line, with & colour codes turned into real
        // colour codes.
        for (int i = 1; i < sl.size(); i++)
          lore.add(ChatColor.translateAlternateColorCodes('&', sl.get(i)));
        im.setLore(lore);
      }
    }
    // The meta is stored before the enchantments are handled, because each later step fetches a
    // fresh getItemMeta and would otherwise miss the name and lore.
    is.setItemMeta(im);
    String s = cs.getString("e");
    if (s != null && !s.isEmpty()) {
      // "e" alternates enchantment id and level. "16:5:34:3" gives id 16 at level 5 and id 34 at
      // level 3.
      sa = s.split(":");
      if (is.getType().equals(Material.ENCHANTED_BOOK)) {
        // Enchanted books keep their enchantments as stored enchantments in their meta instead of
        // having them applied to the item.
        EnchantmentStorageMeta em = (EnchantmentStorageMeta) is.getItemMeta();
        for (int i = 0; i < sa.length; i += 2)
          em.addStoredEnchant(Enchantment.getById(new Integer(sa[i])), new Integer(sa[i + 1]), true);
        is.setItemMeta(em);
      }
      else {
        for (int i = 0; i < sa.length; i += 2)
          is.addUnsafeEnchantment(Enchantment.getById(new Integer(sa[i])), new Integer(sa[i + 1]));
      }
    }

    // special items
    if (is.getType().equals(Material.BOOK_AND_QUILL) || is.getType().equals(Material.WRITTEN_BOOK)) // book meta
    {
      BookMeta bm = (BookMeta) is.getItemMeta();
      s = cs.getString("ba");
      if (s != null)
        bm.setAuthor(s);
      s = cs.getString("bt");
      if (s != null)
        bm.setTitle(s);
      sl = cs.getStringList("bp");
      if (sl != null && !sl.isEmpty())
        bm.setPages(sl);
      is.setItemMeta(bm);
    }
    else if (is.getType().equals(Material.FIREWORK_CHARGE)) // star meta
    {
      FireworkEffectMeta fem = (FireworkEffectMeta) is.getItemMeta();
      // A firework star carries one effect, so "fe" is a single string here, while for a rocket it
      // is a list.
      s = cs.getString("fe");
      if (s != null) {
        fem.setEffect(String2Effect(s));
        is.setItemMeta(fem);
      }
    }
    else if (is.getType().equals(Material.FIREWORK)) // firework rocket meta
    {
      FireworkMeta fm = (FireworkMeta) is.getItemMeta();
      sl = cs.getStringList("fe");
      if (sl != null) {
        for (String st : sl)
          fm.addEffect(String2Effect(st));
      }
      // A missing "ff" gives a power of 0.
      int i = cs.getInt("ff", 0);
      fm.setPower(i);
      is.setItemMeta(fm);
    }
    else if (is.getType().name().startsWith("LEATHER_")) // leather armor meta
    {
      LeatherArmorMeta lam = (LeatherArmorMeta) is.getItemMeta();
      // "lc" is a colour in BGR integer form, as written by toConfigSection. A missing or zero
      // value leaves the armour's colour unchanged.
      int i = cs.getInt("lc");
      if (i != 0)
        lam.setColor(Color.fromBGR(i));
      is.setItemMeta(lam);
    }
    else if (is.getType().equals(Material.MAP)) {
      MapMeta mm = (MapMeta) is.getItemMeta();
      boolean b = cs.getBoolean("ms", false);
      mm.setScaling(b);
      is.setItemMeta(mm);
    }
    else if (is.getType().equals(Material.POTION)) // potion meta
    {
      PotionMeta pm = (PotionMeta) is.getItemMeta();
      sl = cs.getStringList("ce");
      if (sl != null && !sl.isEmpty()) {
        for (String st : sl) {
          // Each "ce" entry is type,duration,amplifier. "1,600,1" gives effect id 1 for 600 ticks
          // at amplifier 1, and true replaces any existing effect of that type.
          sa = st.split(",");
          pm.addCustomEffect(new PotionEffect(PotionEffectType.getById(new Integer(sa[0])), new Integer(sa[1]), new Integer(
              sa[2])), true);
        }
      }
      is.setItemMeta(pm);
    }
    else if (is.getType().equals(Material.SKULL_ITEM)) // skull meta
    {
      SkullMeta sm = (SkullMeta) is.getItemMeta();
      s = cs.getString("o");
      if (s != null)
        sm.setOwner(s);
      is.setItemMeta(sm);
    }

    // prices
    sa = cs.getString("p").split(":");
    return new Object[] { is, (sa[0] == null || sa[0].equals("null")) ? null : new Double(sa[0]),
        (sa[1] == null || sa[1].equals("null")) ? null : new Double(sa[1]) };
  }

  /**
   * Expects args laid out as byConfigSection returns them. The item is at index 0 and the two
   * prices are at indexes 1 and 2.
   */
  static Map<String, Object> toConfigSection(Object[] args) {
    Map<String, Object> ret = new HashMap<String, Object>();
    ItemStack is = (ItemStack) args[0];

    // Writes the fields in the id:durability:amount order that byConfigSection splits.
    ret.put("is", is.getType().getId() + ":" + is.getDurability() + ":" + is.getAmount());
    ItemMeta im = is.getItemMeta();
    if (im.hasDisplayName() || im.hasLore()) {
      List<String> d = new ArrayList<String>();
      if (im.hasDisplayName())
        d.add(im.getDisplayName().replace('\u00A7', '&'));
      else
        d.add("");
      if (im.hasLore()) {
        for (String s : im.getLore())
          d.add(s.replace('\u00A7', '&'));
      }
      ret.put("d", d);
    }
    String es = "";
    if (is.getType().equals(Material.ENCHANTED_BOOK)) {
      EnchantmentStorageMeta em = (EnchantmentStorageMeta) is.getItemMeta();
      for (Map.Entry<Enchantment, Integer> e : em.getStoredEnchants().entrySet()) {
        // Each pair is written with a leading colon, so the string comes out as
        // ":id:level:id:level".
        es = es + ":" + e.getKey().getId() + ":" + e.getValue();
      }
    }
    else {
      for (Map.Entry<Enchantment, Integer> e : im.getEnchants().entrySet()) {
        es = es + ":" + e.getKey().getId() + ":" + e.getValue();
      }
    }
    if (!es.isEmpty()) {
      // Dropping the first character removes that leading colon, which leaves the id:level pairs
      // byConfigSection expects.
      es = es.substring(1);
      ret.put("e", es);
    }

    if (is.getType().equals(Material.BOOK_AND_QUILL) || is.getType().equals(Material.WRITTEN_BOOK)) // book meta
    {
      BookMeta bm = (BookMeta) is.getItemMeta();
      if (bm.hasAuthor())
        ret.put("ba", bm.getAuthor());
      if (bm.hasTitle())
        ret.put("bt", bm.getTitle());
      if (bm.hasPages())
        ret.put("bp", bm.getPages());
    }
    else if (is.getType().equals(Material.FIREWORK_CHARGE)) // star meta
    {
      FireworkEffectMeta fem = (FireworkEffectMeta) is.getItemMeta();
      if (fem.hasEffect())
        ret.put("fe", Effect2String(fem.getEffect()));
    }
    else if (is.getType().equals(Material.FIREWORK)) // firework rocket meta
    {
      FireworkMeta fm = (FireworkMeta) is.getItemMeta();
      List<String> sl = new ArrayList<String>();
      if (fm.hasEffects()) {
        for (FireworkEffect fwe : fm.getEffects())
          sl.add(Effect2String(fwe));
      }
      // For rockets "fe" and "ff" are always written, even when the effect list is empty.
      ret.put("fe", sl);
      ret.put("ff", fm.getPower());
    }
    else if (is.getType().name().startsWith("LEATHER_")) // leather armor meta
    {
      LeatherArmorMeta lam = (LeatherArmorMeta) is.getItemMeta();
      // asBGR matches the fromBGR used when the colour is read back.
      ret.put("lc", lam.getColor().asBGR());
    }
    else if (is.getType().equals(Material.MAP)) {
      MapMeta mm = (MapMeta) is.getItemMeta();
      ret.put("ms", mm.isScaling());
    }
    else if (is.getType().equals(Material.POTION)) {
      PotionMeta pm = (PotionMeta) is.getItemMeta();
      List<String> sl = new ArrayList<String>();
      if (pm.hasCustomEffects())
        for (PotionEffect pe : pm.getCustomEffects())
          sl.add(pe.getType().getId() + "," + pe.getDuration() + "," + pe.getAmplifier());
      ret.put("ce", sl);
    }
    else if (is.getType().equals(Material.SKULL_ITEM)) // skull meta
    {
      SkullMeta sm = (SkullMeta) is.getItemMeta();
      if (sm.hasOwner())
        ret.put("o", sm.getOwner());
    }

    // prices
    ret.put("p", args[1] + ":" + args[2]);
    return ret;
  }

  /**
   * Parses flicker:trail:colours:fades:type. "true:false:1,2::BALL" gives flicker on, no trail,
   * colours 1 and 2, no fade colours and type BALL.
   */
  private static FireworkEffect String2Effect(String effectStr) {
    String[] sa = effectStr.split(":");
    // Colours are given as comma-separated BGR integers.
    String[] sac1 = sa[2].split(",");
    String[] sac2 = sa[3].split(",");
    // Only "true" or "yes", in any case, counts as set; any other text gives false.
    boolean b0 = sa[0].equalsIgnoreCase("true") || sa[0].equalsIgnoreCase("yes");
    boolean b1 = sa[1].equalsIgnoreCase("true") || sa[1].equalsIgnoreCase("yes");
    List<Color> c1 = new ArrayList<Color>();
    List<Color> c2 = new ArrayList<Color>();
    for (String s : sac1)
      c1.add(Color.fromBGR(new Integer(s)));
    // An effect without fade colours has an empty field here, which adds none.
    for (String s : sac2)
      if (!s.isEmpty())
        c2.add(Color.fromBGR(new Integer(s)));
    // valueOf needs the exact enum constant name, which Effect2String writes with name().
    FireworkEffect.Type t = FireworkEffect.Type.valueOf(sa[4]);
    FireworkEffect.Builder fe = FireworkEffect.builder();
    fe.flicker(b0);
    fe.trail(b1);
    fe.withColor(c1);
    fe.withFade(c2);
    fe.with(t);
    return fe.build();
  }

  private static String Effect2String(FireworkEffect effect) {
    // The booleans print as "true" or "false", which String2Effect accepts.
    String r = effect.hasFlicker() + ":" + effect.hasTrail() + ":";
    // Colours are written as their BGR integers, which String2Effect reads with fromBGR.
    List<Integer> bgr = new ArrayList<Integer>();
    for (Color c : effect.getColors())
      bgr.add(c.asBGR());
    // Joining an empty list gives an empty field, and String2Effect skips that field for fade
    // colours.
    r = r + StringUtils.join(bgr.toArray(), ",") + ":";
    bgr.clear();
    for (Color c : effect.getFadeColors())
      bgr.add(c.asBGR());
    r = r + StringUtils.join(bgr.toArray(), ",") + ":";
    r = r + effect.getType().name();
    return r;
  }
}
