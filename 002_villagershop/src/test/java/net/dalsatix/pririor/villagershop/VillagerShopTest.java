/*
 * Runs VillagerShop on a StandIn server in a fresh temporary folder for each test and drives it
 * with script lines: players join, teleport, type /vshop commands, get items and money,
 * right-click with "use" and click menu slots while ticks pass. Shops are made on the admin's
 * block, and later commands act on the shop at the player's block. Prices are written buy:sell,
 * and a purchase or sale covers only part of a stack when money, items or inventory room run
 * short. Plugin state is read by reflection.
 */
package net.dalsatix.pririor.villagershop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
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
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandIn;

/** Drives VillagerShop as the stand-in server loads it, from target/classes with a class loader of its own. */
public class VillagerShopTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private StandIn server;

	@Before
	public void start() throws Exception {
		server = StandIn.start(dir.getRoot(), null, "target/classes");
	}

	private String run(String... lines) { return server.type(lines); }

	private Player player(int index) { return Bukkit.getOnlinePlayers()[index]; }

	/** The admin stands at 10,64,10 on a new shop; carl stands beside it. */
	private void shop(String... lines) {
		run("join admin op", "join carl", "admin tp world 10 64 10", "carl tp world 11 64 10", "admin /vshop create FARMER");
		run(lines);
	}

	@Test
	public void withoutAnEconomyItWarnsAndDisablesItself() throws Exception {
		// Built by hand rather than through start, so the Economy service can be removed between
		// construction and loading.
		server = new StandIn(dir.getRoot(), null);
		server.services.remove(Economy.class);
		server.load(new File("target/classes"));
		server.enable();
		String out = run("join admin op", "admin /vshop");
		assertTrue(out.contains("[VillagerShop] WARNING: Econemy plugin required!\n[Server] Disabling VillagerShop"));
		assertTrue(out.contains("[admin] Unknown command."));
	}

	@Test
	public void vshopAnswersVersionInfoPermissionAndUsage() {
		run("join admin op", "join carl");
		assertTrue(run("admin /vshop").contains("[admin] [VS] VillagerShop [1.0] using Vault. \n§cInsufficent Arguments."));
		// Non-ops get only the version line, while ops also get the complaint about missing
		// arguments.
		assertEquals("[carl] [VS] VillagerShop [1.0] using Vault. \n", run("carl /vshop"));
		assertTrue(run("carl /vshop info").contains("[carl] [VS] Coded by"));
		assertEquals("[carl] §cInsufficent Permission\n", run("carl /vshop create"));
		assertEquals("[admin] /vshop [info|create|delete|add|remove|permission|reload]\n", run("admin /vshop frob"));
		// From the console even info answers with the usage line.
		assertEquals("[console] /vshop [info|create|delete|add|remove|permission|reload]\n", run("console /vshop info"));
	}

	@Test
	public void createAndDeleteWorkOnThePlayersBlockAndKeepOtherShops() {
		run("join admin op", "admin tp world 10 64 10");
		assertTrue(run("admin /vshop create BUTCHER Meat").contains("[admin] [VS] A new BUTCHER shop was created."));
		// Without a profession the message names none, and the &b in the name becomes the colour
		// code §b.
		assertTrue(run("admin tp world 20 64 20", "admin /vshop create &bFish").contains("[admin] [VS] A new shop was created."));
		assertTrue(run("entities").contains("[entity] VILLAGER Meat at world 10,64,10\n[entity] VILLAGER §bFish at world 20,64,20\n"));
		assertEquals("[admin] [VS] No shop found.\n", run("admin tp world 30 64 30", "admin /vshop delete"));
		assertTrue(run("admin tp world 10 64 10", "admin /vshop delete").contains("[admin] [VS] Shop deleted."));
		assertTrue(run("entities").contains("[entity] VILLAGER §bFish at world 20,64,20\n"));
		run("admin tp world 30 64 30", "admin /vshop create Bread", "admin tp world 20 64 20");
		// remove acts on the shop at the player's block: at 20,64,20 that is §bFish, not the newer
		// Bread.
		assertEquals("[admin] [VS] This slot (1) is empty in shop §bFish\n", run("admin /vshop remove 1"));
	}

	@Test
	public void addChecksItsArguments() {
		shop();
		assertTrue(run("admin /vshop add nothing 1 1:1").contains("[admin] [VS] Invalid Material."));
		assertTrue(run("admin /vshop add stone 65 1:1").contains("[admin] [VS] Invalid Ammount. (1-64)"));
		assertTrue(run("admin /vshop add stone x 1:1").contains("Invalid Ammount."));
		assertTrue(run("admin /vshop add stone 1 11").contains("[admin] [VS] Don't forget the colon."));
		assertTrue(run("admin /vshop add stone 1 :").contains("[admin] [VS] Check your price argument."));
		assertTrue(run("admin /vshop add stone 1 a:1.5").contains("Check your price argument."));
		assertTrue(run("admin /vshop add stone 1").contains("/vshop add hand"));
		assertEquals("[admin] [VS] You can't sell air\n", run("admin /vshop add hand 1:1"));
		assertEquals("[admin] [VS] STONE was added to shop Villager Shop\n", run("admin give stone 5", "admin /vshop add hand :2"));
		for (int i = 2; i <= 8; i++) assertTrue(run("admin /vshop add stone 1 a:1").contains("STONE was added"));
		// The first add and the seven in the loop fill all 8 slots, so a ninth add is refused.
		assertEquals("[admin] [VS] Villager Shop can't carry more items\n", run("admin /vshop add hand 1:1"));
	}

	@Test
	public void removeAndPermissionChangeTheShopOnThePlayersBlock() {
		shop("admin /vshop add stone 1 1:1", "admin /vshop add dirt 1 1:1");
		assertEquals("[admin] [VS] Invalid slot. Use numbers 1-8.\n", run("admin /vshop remove 9"));
		assertEquals("[admin] [VS] This command is removing by slot-number\n", run("admin /vshop remove x"));
		assertEquals("[admin] [VS] This slot (3) is empty in shop Villager Shop\n", run("admin /vshop remove 3"));
		assertEquals("[admin] [VS] Item 1 was removed from shop Villager Shop\n", run("admin /vshop remove 1"));
		// Dirt was in slot 2, but after slot 1 was removed, slot 2 reads as empty, so the later
		// items moved down.
		assertEquals("[admin] [VS] This slot (2) is empty in shop Villager Shop\n", run("admin /vshop remove 2"));
		assertTrue(run("admin /vshop permission vip").contains("[admin] [VS] Shop Villager Shop§r now requires permission \"vip\"."));
		// A right-click takes effect only on the next tick, so the refusal also shows after "tick
		// 1".
		assertEquals("[carl] [VS] You are not welcome here!\n", run("carl use", "tick 1"));
		assertTrue(run("admin /vshop permission none").contains("doesn't require a permission now."));
		assertEquals("[carl] opens [VS] Villager Shop\n", run("carl use", "tick 1"));
	}

	@Test
	public void rightClickOpensTheMenuWithBuyAndSellRows() {
		shop("admin /vshop add diamond 4 8:2", "admin /vshop add emerald 1 :3");
		assertEquals("", run("carl use"));
		assertEquals("[carl] opens [VS] Villager Shop\n", run("tick 1"));
		String menu = run("carl inv");
		// The row from slot 0 holds a Buy label and then every item with a buy price in red; the
		// row from slot 9 holds a Sell label and every item with a sell price in green; the
		// emerald has an empty buy side and is left out of the buy row.
		assertTrue(menu.contains("menu [VS] Villager Shop: 0=1 NAME_TAG \"§rBuy ->\" 1=4 DIAMOND [§rPrice: §c8.0] 9=1 NAME_TAG \"§rSell ->\" "
				+ "10=4 DIAMOND [§rPrice: §a2.0] 11=1 EMERALD [§rPrice: §a3.0]\n"));
	}

	@Test
	public void buyingAndSellingMoveMoneyAndItems() {
		shop("admin /vshop add diamond 16 8.00:4", "carl use", "tick 1");
		assertEquals("[carl] [VS] Not enough money!\n", run("carl click 1"));
		// A partial buy: 16 diamonds for 8 is 0.5 each, so 3 money buys 6 and leaves 0.
		assertTrue(run("tick 1", "money carl 3", "carl click 1").contains("[carl] [VS] Transaction successfull - You balance is now 0.0 (-3.0)"));
		assertTrue(run("tick 1", "money carl 100", "carl click 1").contains("balance is now 92.0 (-8.0)"));
		// 6 from the partial buy plus 16 gives 22.
		assertTrue(run("tick 1", "carl inv").contains("carl: 0=22 DIAMOND\n"));
		assertTrue(run("carl click 10").contains("balance is now 96.0 (+4.0)"));
		// Selling pays 4 for 16, or 0.25 each: first 16 of the 22 for +4, then the last 6 for
		// +1.5.
		assertTrue(run("tick 1", "carl click 10").contains("balance is now 97.5 (+1.5)"));
		assertTrue(run("tick 1", "carl click 10").contains("[carl] [VS] You don't have enough of this item!"));
		// 20 given and 16 sold leave 4.
		assertTrue(run("tick 1", "carl give diamond 20", "carl click 10", "carl inv").contains("carl: 0=4 DIAMOND\n"));
		assertTrue(run("carl click 30", "tick 1").contains("[carl] opens [VS] Villager Shop"));
		assertFalse(player(1).getMetadata("shopID").isEmpty());
		run("carl close");
		// shopID marks the player while a shop menu is open, and closing the menu removes it.
		assertTrue(player(1).getMetadata("shopID").isEmpty());
	}

	@Test
	public void buyingIsLimitedByTheRoomInTheInventory() {
		// 2240 stone is 35 stacks of 64 that fill slots 0 to 34, and the 10 pearls in slot 35
		// leave room for 6 more in a stack of 16.
		shop("admin /vshop add ender_pearl 16 8:4", "carl give stone 2240", "carl give ender_pearl 10", "money carl 100", "carl use", "tick 1");
		// Only the 6 pearls that fit are bought, at 0.5 each, which gives -3.0.
		assertTrue(run("carl click 1").contains("balance is now 97.0 (-3.0)"));
		assertTrue(run("tick 1", "carl inv").contains("35=16 ENDER_PEARL"));
		assertEquals("[carl] [VS] Your inventory is full!\n[carl] opens [VS] Villager Shop\n", run("carl click 1", "tick 1"));
	}

	@Test
	public void shopVillagersTakeNoDamageAndTheTaskHoldsThem() {
		shop();
		World world = Bukkit.getWorld("world");
		assertEquals("", run("carl hit"));
		world.spawnEntity(new Location(world, 10.9, 64, 10.2), EntityType.VILLAGER);
		Villager shop = null;
		// The shop villager is the one with a custom name, and the villager spawned above has
		// none.
		for (Villager v : world.getEntitiesByClass(Villager.class)) if (v.getCustomName() != null) shop = v;
		shop.teleport(new Location(world, 14, 64, 14));
		// Within 50 ticks the task removed the unnamed villager and put the shop villager back on
		// its block.
		assertEquals("[entity] VILLAGER Villager Shop at world 10,64,10\n", run("tick 50", "entities").replaceAll("\\[entity\\] PLAYER.*\n", ""));
		assertTrue(world.getEntitiesByClass(Villager.class).iterator().next().getLocation().equals(new Location(world, 10.5, 64, 10.5)));
		world.getEntitiesByClass(Villager.class).iterator().next().remove();
		assertTrue(run("tick 50", "entities").contains("VILLAGER Villager Shop"));
		// With both players 120 or more blocks away, the shop villager is gone; with carl about 28
		// blocks away, it comes back.
		assertFalse(run("admin tp world 100 64 100", "carl tp world 100 64 90", "tick 50", "entities").contains("VILLAGER"));
		assertTrue(run("carl tp world 30 64 30", "tick 50", "entities").contains("VILLAGER Villager Shop"));
	}

	@Test
	public void shopsAreSavedOnDisableAndReadBackEqual() throws Exception {
		ItemStack named = new ItemStack(Material.WOOL, 16, (short) 14), sword = new ItemStack(Material.DIAMOND_SWORD, 1),
				stored = new ItemStack(Material.ENCHANTED_BOOK, 1), book = new ItemStack(Material.WRITTEN_BOOK, 1),
				rocket = new ItemStack(Material.FIREWORK, 3), star = new ItemStack(Material.FIREWORK_CHARGE, 1),
				helmet = new ItemStack(Material.LEATHER_HELMET, 1), map = new ItemStack(Material.MAP, 1),
				potion = new ItemStack(Material.POTION, 1, (short) 8193), skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		ItemMeta m = named.getItemMeta();
		m.setDisplayName("§aRed");
		m.setLore(Arrays.asList("§7soft", "warm"));
		named.setItemMeta(m);
		sword.addUnsafeEnchantment(Enchantment.getByName("DAMAGE_ALL"), 7);
		EnchantmentStorageMeta em = (EnchantmentStorageMeta) stored.getItemMeta();
		em.addStoredEnchant(Enchantment.getById(34), 3, true);
		stored.setItemMeta(em);
		BookMeta bm = (BookMeta) book.getItemMeta();
		bm.setAuthor("Ann");
		bm.setTitle("Tales");
		bm.setPages(Arrays.asList("one", "two"));
		book.setItemMeta(bm);
		FireworkEffect plain = FireworkEffect.builder().withColor(Arrays.asList(Color.fromBGR(255))).build();
		FireworkMeta fm = (FireworkMeta) rocket.getItemMeta();
		fm.addEffect(FireworkEffect.builder().flicker(true).withColor(Arrays.asList(Color.fromBGR(1), Color.fromBGR(2)))
				.withFade(Arrays.asList(Color.fromBGR(3))).with(FireworkEffect.Type.STAR).build());
		fm.addEffect(plain);
		fm.setPower(2);
		rocket.setItemMeta(fm);
		FireworkEffectMeta sm = (FireworkEffectMeta) star.getItemMeta();
		sm.setEffect(plain);
		star.setItemMeta(sm);
		LeatherArmorMeta lm = (LeatherArmorMeta) helmet.getItemMeta();
		lm.setColor(Color.fromBGR(0x123456));
		helmet.setItemMeta(lm);
		MapMeta mm = (MapMeta) map.getItemMeta();
		mm.setScaling(true);
		map.setItemMeta(mm);
		PotionMeta pm = (PotionMeta) potion.getItemMeta();
		pm.addCustomEffect(new PotionEffect(PotionEffectType.getById(1), 600, 1), true);
		potion.setItemMeta(pm);
		SkullMeta km = (SkullMeta) skull.getItemMeta();
		km.setOwner("Notch");
		skull.setItemMeta(km);
		List<ItemStack> all = Arrays.asList(named, sword, stored, book, rocket, star, helmet, map, potion, skull);
		run("join admin op", "admin tp world 10 64 10", "admin /vshop create PRIEST &eMagic");
		for (int i = 0; i < all.size(); i++) {
			// Items 9 and 10 go to a second FARMER shop at 20,64,20 that requires vip.
			if (i == 8) run("admin tp world 20 64 20", "admin /vshop create FARMER", "admin /vshop permission vip");
			player(0).getInventory().setItem(0, all.get(i));
			// Item i gets buy price i+1 and no sell price.
			assertTrue(run("admin /vshop add hand " + (i + 1) + ":").contains("was added"));
		}
		assertTrue(run("admin /vshop reload").contains("EOF - Villagers have been loaded"));
		server.stop();
		start();
		// No player has joined since the restart, so no shop villager has been spawned.
		assertFalse(run("entities").contains("VILLAGER"));
		Object plugin = server.getPlugin("VillagerShop");
		// Haendler is a public static map of shops keyed by number, read by reflection because the
		// class comes from the plugin's class loader.
		Map<?, ?> shops = (Map<?, ?>) plugin.getClass().getField("Haendler").get(null);
		vshopEquals(shops.get(0), "§eMagic", "PRIEST", null, all.subList(0, 8), 0);
		vshopEquals(shops.get(1), "Villager Shop", "FARMER", "vip", all.subList(8, 10), 8);
	}

	private void vshopEquals(Object shop, String name, String prof, String perm, List<ItemStack> items, int first) throws Exception {
		assertEquals(name, shop.getClass().getMethod("getDisplayName").invoke(shop));
		assertEquals(prof, shop.getClass().getMethod("getProfession").invoke(shop).toString());
		// A loaded shop's location is the centre of its block, at x.5 and z.5.
		assertEquals(new Location(Bukkit.getWorld("world"), first == 0 ? 10.5 : 20.5, 64, first == 0 ? 10.5 : 20.5),
				shop.getClass().getMethod("getLocation").invoke(shop));
		org.bukkit.permissions.Permission p = (org.bukkit.permissions.Permission) shop.getClass().getMethod("getPermission").invoke(shop);
		assertEquals(perm, p == null ? null : p.getName());
		List<?> stored = (List<?>) shop.getClass().getMethod("getItems").invoke(shop);
		assertEquals(items.size(), stored.size());
		for (int i = 0; i < items.size(); i++) {
			Object[] entry = (Object[]) stored.get(i);
			assertEquals(items.get(i), entry[0]);
			// Each stored entry is item, buy price and sell price, and a price written as "n:"
			// leaves the sell price null.
			assertEquals(Arrays.asList(first + i + 1.0, null), Arrays.asList(entry[1], entry[2]));
		}
	}
}
