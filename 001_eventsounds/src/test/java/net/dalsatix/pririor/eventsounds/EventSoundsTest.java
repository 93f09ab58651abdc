/*
 * Runs the EventSounds plugin on a StandIn server that each test builds fresh in a temporary
 * folder, then feeds it script lines such as join, say, tick, die, kill, tp and console commands
 * and checks the transcript that comes back. Config edits go into the plugin's data folder and
 * only take effect after /eventsounds reload or a restart on the same folder. Time passes only
 * through tick lines, at 20 to a second, so 1200 ticks clear the 60-second sound cooldown. Plugin
 * methods and fields are reached by reflection.
 */
package net.dalsatix.pririor.eventsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandIn;

/** Drives EventSounds as the stand-in server loads it, from target/classes with a class loader of its own. */
public class EventSoundsTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private StandIn server;
	private Plugin plugin;

	@Before
	public void start() throws Exception {
		// Each call builds a new server on the same root folder, so calling it again after stop
		// reads back the files the previous run left.
		server = StandIn.start(dir.getRoot(), null, "target/classes");
		plugin = server.getPlugin("EventSounds");
	}

	/**
	 * Runs the lines in order and returns everything printed meanwhile, each message as "[who]
	 * text" ending in a newline, with sounds as "[sound] name hears label at x,y,z".
	 */
	private String run(String... lines) { return server.type(lines); }

	private void write(String file, String text) throws Exception {
		// Overwrites a file in the plugin's data folder as UTF-8; the folder must already exist,
		// or Files.write throws NoSuchFileException.
		Files.write(new File(dir.getRoot(), "EventSounds/" + file).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private Object call(String method, Class<?>[] types, Object... args) throws Exception {
		// getMethod finds only public methods and matches the declared parameter types exactly, so
		// callers pass Player.class rather than the runtime class of the player object.
		return plugin.getClass().getMethod(method, types).invoke(plugin, args);
	}

	@Test
	public void filesAreWrittenOnceAndReloadReadsTheEdits() throws Exception {
		write("config.yml", "saysounds:\n- 'oink:mob.pig.say'\n");
		write("translation.yml", "soundcount: '[s1] left'\n");
		// The plugin read config.yml when it was enabled, so the edited "oink" label plays nothing
		// before a reload.
		assertFalse(run("join ann eventsounds.play.says", "ann say oink").contains("mob.pig.say"));
		// 1200 ticks are 60 seconds, the soundcooldown that config.yml shows later, so no wait can
		// block the sound after the reload.
		String out = run("console /eventsounds reload", "tick 1200", "ann say oink");
		assertTrue(out.contains("[console] §7reloaddone\n"));
		// The edited soundcount text has [s1] replaced by the count left: 8 sounds minus the one
		// just played gives "7 left".
		assertTrue(out.contains("[ann] §77 left\n[sound] ann hears mob.pig.say at 0,64,0"));
		server.stop();
		start();
		String config = new String(Files.readAllBytes(new File(dir.getRoot(), "EventSounds/config.yml").toPath()), StandardCharsets.UTF_8);
		// The restart did not restore defaults over the edit: the wolf entry stays gone, while the
		// absent soundcooldown key was added with 60.
		assertTrue(config.contains("oink:mob.pig.say") && config.contains("soundcooldown: 60") && !config.contains("wolf"));
		assertTrue(run("join bob eventsounds.play.says", "bob say oink").contains("[bob] §77 left"));
	}

	@Test
	public void saysoundListsSoundsAndTheCountOrUnlimitedForAdmins() {
		String out = run("join ann", "join root op", "ann /saysound", "root /saysound");
		// ann sees the five shared labels and a budget of 8; the op also sees the §b labels
		// thunder and dragon and has no budget.
		assertTrue(out.contains("[ann] §eSoundlist§r\nmeow, wolf, pling, moo, burp\n§eYou have 8 sounds left.\n"));
		assertTrue(out.contains("[root] §eSoundlist§r\nmeow, wolf, pling, moo, burp §bthunder, dragon\n§eYou can play unlimited sounds.\n"));
	}

	@Test
	public void eventsoundsCommandChecksPermissionsAndArguments() {
		String out = run("join ann eventsounds.command.mute", "join bob", "bob /eventsounds");
		assertTrue(out.contains("[bob] EventSounds - written by ExampleAuthor\n[bob] §7Usage /eventsounds"));
		assertTrue(run("bob /eventsounds reload").contains("[bob] §7You don't have permission to do that."));
		assertTrue(run("bob /eventsounds mute say").contains("[bob] §7You don't have permission to do that."));
		assertTrue(run("ann /eventsounds mute xyz").contains("[ann] §7Usage /eventsounds"));
		assertTrue(run("ann /eventsounds mute").contains("[ann] §7Usage /eventsounds"));
		assertTrue(run("ann /eventsounds foo").contains("[ann] /eventsounds [reload|mute|unmute] [say|kill]"));
		assertTrue(run("ann /eventsounds unmute kill").contains("[ann] §7Kill sounds are no longer muted for you."));
		assertTrue(run("ann /eventsounds mute say").contains("[ann] §7Say sounds are muted for you."));
		out = run("join cy eventsounds.play.says", "cy say wolf");
		assertTrue(out.contains("[sound] cy hears mob.wolf.bark") && !out.contains("ann hears"));
		run("ann /eventsounds unmute say", "tick 1200");
		assertTrue(run("cy say wolf").contains("[sound] ann hears mob.wolf.bark"));
	}

	@Test
	public void saySoundsShareACooldownAndCountDownEachBudget() {
		run("join ann eventsounds.play.says", "join root op");
		String out = run("ann say Wolf");
		// Labels match without regard to case; ann's budget drops from 8 to 7, and the op hears
		// the sound as well as ann.
		assertTrue(out.contains("[ann] §7You have 7 sounds left.\n[sound] ann hears mob.wolf.bark at 0,64,0\n[sound] root hears mob.wolf.bark"));
		assertTrue(run("root say thunder").contains("[root] §7Please wait 60 seconds before the next sound."));
		// 1180 of the 1200 cooldown ticks have passed, and the remaining 20 ticks show as 1
		// second.
		assertTrue(run("tick 1180", "root say thunder").contains("Please wait 1 seconds"));
		// Neither ann's thunder, a label her list lacks, nor "wolf wolf", which is not a bare
		// label, plays anything, so the first sound in this transcript is root's.
		out = run("tick 20", "ann say thunder", "ann say wolf wolf", "root say thunder");
		assertEquals("[sound] ann hears ambient.weather.thunder at 0,64,0\n[sound] root hears ambient.weather.thunder at 0,64,0\n<root> thunder\n",
				out.substring(out.indexOf("[sound]")));
		run("tick 1200", "root say wolf");
		// Seven more rounds take ann from 6 sounds down to 0; each round first waits out the
		// 1200-tick cooldown.
		for (int i = 6; i >= 0; i--) assertTrue(run("tick 1200", "ann say wolf").contains("You have " + i + " sounds left."));
		out = run("tick 1200", "ann say wolf");
		assertTrue(out.contains("[ann] §7You have no sounds left.") && !out.contains("[sound]"));
		assertFalse(run("root say wolf").contains("sounds left"));
	}

	@Test
	public void eachNewHourGivesOneSoundBackUpToTheLimit() throws Exception {
		run("join ann eventsounds.play.says", "join bob", "ann say wolf", "tick 1200", "ann say wolf");
		Field lastHour = plugin.getClass().getDeclaredField("lastHour");
		lastHour.setAccessible(true);
		// lastHour is static, hence the null target; setting it one hour ahead makes the plugin's
		// next check see a new hour.
		lastHour.setInt(null, (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) % 24);
		run("tick 20");
		// ann spent 2 of 8 and gets one back, giving 7; bob never played and stays at the cap of
		// 8.
		assertTrue(run("ann /saysound").contains("You have 7 sounds left."));
		assertTrue(run("bob /saysound").contains("You have 8 sounds left."));
	}

	@Test
	public void joinSoundsPlayForTheOthersAtOnceAndTheJoinerLater() {
		run("join ann", "join bob eventsounds.play.join");
		assertTrue(run("tick 100").contains("[sound] bob hears random.door_open"));
		String out = run("join Steve", "tick 99");
		// The others hear Steve's join sound at once, but Steve hears it only on the 100th tick
		// after joining.
		assertTrue(out.contains("[sound] ann hears mob.enderdragon.growl") && !out.contains("Steve hears"));
		assertTrue(run("tick 1").contains("[sound] Steve hears mob.enderdragon.growl"));
		assertFalse(run("join cy", "tick 100").contains("[sound]"));
	}

	@Test
	public void deathsPlaySuicideKillstreakAndMultikillSounds() throws Exception {
		run("join kim eventsounds.play.killstreak eventsounds.play.multikill", "join ann eventsounds.play.suicide eventsounds.command.mute",
				"join bob", "join cy");
		String out = run("ann die lava", "bob die void", "bob die entity_attack");
		// Only ann has the suicide permission: her lava death broadcasts and plays to all four
		// players, while bob's two deaths print nothing.
		assertEquals("[broadcast] §eann killed himself.\n[sound] kim hears mob.ghast.death at 0,64,0\n[sound] ann hears mob.ghast.death at 0,64,0\n"
				+ "[sound] bob hears mob.ghast.death at 0,64,0\n[sound] cy hears mob.ghast.death at 0,64,0\n", out);
		run("ann /eventsounds mute kill");
		assertEquals("", run("kim kill bob"));
		out = run("kim kill cy");
		// The second kill counts as a double kill; its sound reaches kim and cy but neither bob
		// nor ann, who muted kill sounds.
		assertTrue(out.contains("[sound] kim hears random.levelup") && out.contains("[sound] cy hears random.levelup"));
		assertTrue(out.contains("[broadcast] §ekim got a double kill!") && !out.contains("bob hears"));
		out = run("kim kill bob");
		assertTrue(out.contains("[sound] bob hears mob.blaze.death") && !out.contains("ann hears"));
		assertTrue(out.contains("[broadcast] §ekim is on a killing spree!") && !out.contains("triple"));
		assertTrue(run("bob kill kim").contains("[broadcast] §ekim's killstreak was ended by bob!"));
		write("config.yml", "multikills_timeout: -1\nkillstreak_playto: 1\n");
		run("console /eventsounds reload", "kim kill bob");
		assertFalse(run("kim kill bob").contains("double"));
		out = run("kim kill cy");
		// With killstreak_playto 1 the spree sound reaches kim, the killer, and cy, the victim,
		// but not bob.
		assertTrue(out.contains("[sound] kim hears mob.blaze.death") && out.contains("[sound] cy hears mob.blaze.death") && !out.contains("bob hears"));
	}

	@Test
	public void teleportsPlayAwayAndArrivalSoundsAndMayEndStreaks() throws Exception {
		run("join ann eventsounds.play.teleport eventsounds.play.killstreak", "join bob");
		String out = run("ann tp world 10 64 10");
		// The departure sound plays at the start point at once; the arrival sound at 10,64,10
		// comes one tick later.
		assertTrue(out.contains("[sound] ann hears mob.endermen.portal at 0,64,0\n[sound] bob hears mob.endermen.portal at 0,64,0"));
		assertFalse(out.contains("10,64,10"));
		assertTrue(run("tick 1").contains("[sound] bob hears mob.endermen.portal at 10,64,10"));
		assertEquals("", run("ann tp world 10 64 10", "tick 1"));
		write("config.yml", "endstreak_onteleport: true\n");
		run("console /eventsounds reload", "ann kill bob", "ann kill bob", "ann tp world 5 64 5", "ann kill bob");
		// The same-world teleport reset ann's streak, so this is only her second kill and no
		// spree, which begins at the third.
		assertFalse(run("ann kill bob").contains("killing spree"));
		// A teleport into another world does not end the streak under endstreak_onteleport, so
		// this kill is the third.
		assertTrue(run("ann tp nether 0 64 0", "ann kill bob").contains("killing spree"));
		write("config.yml", "endstreak_onworldchange: true\n");
		run("console /eventsounds reload", "bob kill ann", "ann kill bob", "ann kill bob", "ann tp world 0 64 0", "ann kill bob");
		// With endstreak_onworldchange the trip back from the nether reset the streak, while the
		// same-world teleport below does not.
		assertFalse(run("ann kill bob").contains("killing spree"));
		assertTrue(run("ann tp world 5 64 5", "ann kill bob").contains("killing spree"));
	}

	@Test
	public void hotbarSoundPlaysOnAChangeOfSlot() {
		run("join ann eventsounds.play.hotbar", "join bob");
		// Holding slot 3 twice clicks only once, and bob, without the hotbar permission, hears
		// nothing.
		assertEquals("[sound] ann hears random.click at 0,64,0\n", run("ann hold 3", "ann hold 3", "bob hold 2"));
	}

	@Test
	public void apiPlaysLabelledSoundsAndListenersMayCancelThem() throws Exception {
		run("join ann eventsounds.play.says", "join root op");
		Player ann = Bukkit.getOnlinePlayers()[0], root = Bukkit.getOnlinePlayers()[1];
		Class<?>[] label = { String.class }, player = { Player.class };
		assertTrue((Boolean) call("knowSound", label, "ding") && !(Boolean) call("knowSound", label, "wolf"));
		assertEquals(8, call("soundCount", player, ann));
		assertEquals(0, call("soundCount", player, root));
		call("playSound", new Class<?>[] { Player.class, String.class }, ann, "ding");
		assertEquals("[sound] ann hears random.orb at 0,64,0\n", run());
		assertTrue((Boolean) call("isSpam", new Class<?>[0]));
		call("playSound", label, "ding");
		assertTrue(run().contains("[sound] root hears random.orb"));
		assertFalse((Boolean) call("isSpam", new Class<?>[0]));
		// The plugin's event class comes from its own class loader, so the listener matches it by
		// simple name rather than by type.
		server.registerEvents(new Listener() {
			@EventHandler
			void cancel(Event e) {
				if (e.getClass().getSimpleName().equals("EventSoundEvent")) ((Cancellable) e).setCancelled(true);
			}
		}, plugin);
		run("tick 1200");
		call("playSound", label, "ding");
		// With the event cancelled, ann's say still spends a sound and still chats, but no one
		// hears anything.
		assertEquals("[ann] §7You have 7 sounds left.\n<ann> wolf\n", run("ann say wolf"));
		assertTrue((Boolean) call("isSpam", new Class<?>[0]));
	}

	@Test
	public void disableCancelsItsOwnTasksOnly() {
		run("join ann eventsounds.play.join", "join bob eventsounds.play.says", "bob say wolf");
		Bukkit.getScheduler().scheduleSyncDelayedTask(server.getPlugin("Vault"), new Runnable() {
			public void run() { Bukkit.broadcastMessage("Vault's task"); }
		}, 1);
		plugin.onDisable();
		// Only Vault's task runs in these 1200 ticks; ann's delayed join sound went with the
		// plugin's cancelled tasks.
		assertEquals("[broadcast] Vault's task\n", run("tick 1200"));
		// Bob's cooldown did not count down once the tasks were cancelled, so 1200 ticks later it
		// still reads 60 seconds.
		assertTrue(run("bob say wolf").contains("Please wait 60 seconds"));
	}
}
