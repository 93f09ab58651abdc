// Stand-in server: the item meta of every kind of item, in one class that is each of the meta types.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.FireworkEffectMeta;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.MapMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.potion.PotionEffect;

public class Meta implements BookMeta, EnchantmentStorageMeta, FireworkEffectMeta, FireworkMeta, LeatherArmorMeta, MapMeta,
		PotionMeta, SkullMeta {
	/** Leather armour's own colour. */
	private static final Color LEATHER = Color.fromBGR(0x4065A0);
	private String name, author, title, owner;
	private List<String> lore, pages = new ArrayList<String>();
	private Map<Enchantment, Integer> enchants = new LinkedHashMap<Enchantment, Integer>(),
			stored = new LinkedHashMap<Enchantment, Integer>();
	private FireworkEffect effect;
	private List<FireworkEffect> effects = new ArrayList<FireworkEffect>();
	private List<PotionEffect> potions = new ArrayList<PotionEffect>();
	private int power;
	private Color color = LEATHER;
	private boolean scaling;

	public boolean hasDisplayName() { return name != null; }
	public String getDisplayName() { return name; }
	public void setDisplayName(String name) { this.name = name; }
	public boolean hasLore() { return lore != null && !lore.isEmpty(); }
	public List<String> getLore() { return lore == null ? null : new ArrayList<String>(lore); }
	public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<String>(lore); }
	public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<Enchantment, Integer>(enchants); }
	/**
	 * The level-restriction flag is ignored, and re-adding an enchantment with a new level answers
	 * false. Bukkit refuses an out-of-range level unless the flag is set, and answers true
	 * whenever the level changes.
	 */
	public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) { return enchants.put(ench, level) == null; }
	public Map<Enchantment, Integer> getStoredEnchants() { return new LinkedHashMap<Enchantment, Integer>(stored); }
	public boolean addStoredEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) { return stored.put(ench, level) == null; }
	public boolean hasAuthor() { return author != null; }
	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }
	public boolean hasTitle() { return title != null; }
	public String getTitle() { return title; }
	public boolean setTitle(String title) { this.title = title; return true; }
	public boolean hasPages() { return !pages.isEmpty(); }
	public List<String> getPages() { return new ArrayList<String>(pages); }
	public void setPages(List<String> pages) { this.pages = new ArrayList<String>(pages); }
	public void setEffect(FireworkEffect effect) { this.effect = effect; }
	public boolean hasEffect() { return effect != null; }
	public FireworkEffect getEffect() { return effect; }
	public void addEffect(FireworkEffect effect) { effects.add(effect); }
	public boolean hasEffects() { return !effects.isEmpty(); }
	public List<FireworkEffect> getEffects() { return new ArrayList<FireworkEffect>(effects); }
	public int getPower() { return power; }
	/**
	 * Any power is kept here, while Bukkit throws IllegalArgumentException for a negative or too
	 * large power.
	 */
	public void setPower(int power) { this.power = power; }
	public Color getColor() { return color; }
	public void setColor(Color color) { this.color = color == null ? LEATHER : color; }
	public boolean isScaling() { return scaling; }
	public void setScaling(boolean value) { scaling = value; }
	public boolean hasCustomEffects() { return !potions.isEmpty(); }
	public List<PotionEffect> getCustomEffects() { return new ArrayList<PotionEffect>(potions); }
	public boolean hasOwner() { return owner != null; }
	public String getOwner() { return owner; }
	/**
	 * Any owner is taken here, while Bukkit answers false for a name longer than 16 characters.
	 */
	public boolean setOwner(String owner) { this.owner = owner; return true; }

	/** Without overwrite, an effect of a type already present is refused. */
	public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
		for (int i = 0; i < potions.size(); i++) {
			if (potions.get(i).getType() != effect.getType()) continue;
			if (!overwrite) return false;
			potions.set(i, effect);
			return true;
		}
		return potions.add(effect);
	}

	@Override
	public Meta clone() {
		try {
			Meta m = (Meta) super.clone();
			m.lore = getLore();
			m.pages = getPages();
			m.enchants = getEnchants();
			m.stored = getStoredEnchants();
			m.effects = getEffects();
			m.potions = getCustomEffects();
			return m;
		} catch (CloneNotSupportedException e) {
			throw new Error(e);
		}
	}

	private List<Object> fields() {
		return Arrays.<Object>asList(name, hasLore() ? lore : null, author, title, owner, pages, enchants, stored, effect, effects,
				potions, power, color, scaling);
	}

	@Override
	public boolean equals(Object o) { return o instanceof Meta && fields().equals(((Meta) o).fields()); }

	@Override
	public int hashCode() { return fields().hashCode(); }
}
