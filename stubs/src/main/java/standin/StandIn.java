// Stand-in server: loads the plug-ins named on its command line, runs them and drives them by console lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * One console line an action, and every effect printed as a line (and kept in out):
 * join NAME [PERMISSION ...] (op makes an op), NAME /COMMAND ARGS, console /COMMAND ARGS, NAME say TEXT,
 * NAME kill VICTIM, NAME die CAUSE, NAME tp WORLD X Y Z, NAME hold SLOT, NAME give MATERIAL AMOUNT,
 * money NAME AMOUNT, NAME use, NAME hit, NAME click SLOT, NAME close, NAME inv, entities, tick N, stop.
 */
public class StandIn implements Server, PluginManager, ServicesManager, BukkitScheduler {
	public final List<String> out = new ArrayList<String>();
	public final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();
	public final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
	final List<SEntity> entities = new ArrayList<SEntity>();
	private final Map<String, SPlayer> players = new LinkedHashMap<String, SPlayer>();
	private final Map<String, World> worlds = new LinkedHashMap<String, World>();
	private final List<Registration> handlers = new ArrayList<Registration>();
	private final List<Task> tasks = new ArrayList<Task>();
	private final File pluginsFolder;
	private final PrintStream echo;
	private final Vault vault = new Vault();
	private long tick;
	private int lastTask, seen;

	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) { print("[console] " + message); }
		public boolean hasPermission(String name) { return true; }
		public String getName() { return "CONSOLE"; }
	};

	/** Plug-in data goes to pluginsFolder/NAME; printed lines also go to echo, unless it is null. */
	public StandIn(File pluginsFolder, PrintStream echo) {
		this.pluginsFolder = pluginsFolder;
		this.echo = echo;
		Bukkit.setServer(this);
		getWorld("world");
		init(vault, new PluginDescriptionFile("Vault", "1.4", Vault.class.getName()));
		vault.setEnabled(true);
	}

	public static void main(String[] args) throws Exception {
		StandIn server = start(new File("plugins"), System.out, args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) if (!server.run(line)) return;
		server.stop();
	}

	/** A server with the plug-ins in these jars or class folders loaded and enabled. */
	public static StandIn start(File pluginsFolder, PrintStream echo, String... plugins) throws Exception {
		StandIn server = new StandIn(pluginsFolder, echo);
		for (String p : plugins) server.load(new File(p));
		server.enable();
		return server;
	}

	/** Runs console lines and answers every line printed since the last call, each ending in a line break. */
	public String type(String... lines) {
		for (String line : lines) run(line);
		StringBuilder printed = new StringBuilder();
		for (String line : out.subList(seen, out.size())) printed.append(line).append('\n');
		seen = out.size();
		return printed.toString();
	}

	void print(String line) {
		out.add(line);
		if (echo != null) echo.println(line);
	}

	/** Loads a plug-in jar or class folder, with the main class that its plugin.yml names. */
	public void load(File file) throws Exception {
		ChildFirst loader = new ChildFirst(file.toURI().toURL());
		URL yml = loader.findResource("plugin.yml");
		if (yml == null) throw new IllegalArgumentException(file + " holds no plugin.yml");
		PluginDescriptionFile d;
		try (InputStream in = yml.openStream()) {
			d = new PluginDescriptionFile(in);
		}
		init((JavaPlugin) loader.loadClass(d.getMain()).newInstance(), d);
	}

	private void init(JavaPlugin plugin, PluginDescriptionFile d) {
		final String name = d.getName();
		Logger logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord r) { print("[" + name + "] " + r.getLevel() + ": " + r.getMessage()); }
			public void flush() {}
			public void close() {}
		});
		plugin.init(this, d, new File(pluginsFolder, name), logger);
		plugins.put(name, plugin);
	}

	/** Enables each loaded plug-in after the plug-ins in its depend list. */
	public void enable() {
		List<JavaPlugin> waiting = new ArrayList<JavaPlugin>();
		for (JavaPlugin p : plugins.values()) if (!p.isEnabled()) waiting.add(p);
		for (boolean progress = true; progress;) {
			progress = false;
			for (JavaPlugin p : new ArrayList<JavaPlugin>(waiting)) {
				boolean ready = true;
				for (String d : p.getDescription().getDepend()) ready &= plugins.containsKey(d) && plugins.get(d).isEnabled();
				if (!ready) continue;
				waiting.remove(p);
				progress = true;
				print("[Server] Enabling " + p.getName() + " " + p.getDescription().getVersion());
				try {
					p.setEnabled(true);
				} catch (RuntimeException e) {
					print("[Server] Error occurred while enabling " + p.getName() + ": " + e);
				}
			}
		}
		for (JavaPlugin p : waiting) print("[Server] Could not enable " + p.getName() + ": it depends on " + p.getDescription().getDepend());
	}

	/** Disables the plug-ins, the last enabled first. */
	public void stop() {
		List<JavaPlugin> all = new ArrayList<JavaPlugin>(plugins.values());
		Collections.reverse(all);
		for (JavaPlugin p : all) disablePlugin(p);
	}

	/** Runs one console line; answers false at stop. */
	public boolean run(String line) {
		String[] w = line.trim().split(" +");
		try {
			if (w[0].isEmpty()) return true;
			else if (w[0].equals("stop")) {
				stop();
				return false;
			}
			else if (w[0].equals("join")) join(w[1], new HashSet<String>(Arrays.asList(w).subList(2, w.length)));
			else if (w[0].equals("console")) command(console, line.substring(line.indexOf('/') + 1));
			else if (w[0].equals("money")) vault.balances.put(w[1], Double.valueOf(w[2]));
			else if (w[0].equals("tick")) tick(Integer.parseInt(w[1]));
			else if (w[0].equals("entities")) {
				for (SEntity e : entities) {
					Location l = e.getLocation();
					print("[entity] " + e.getType() + " " + (e instanceof Player ? ((Player) e).getName() : e.getCustomName()) + " at "
							+ l.getWorld().getName() + " " + l.getBlockX() + "," + l.getBlockY() + "," + l.getBlockZ());
				}
			}
			else if (!players.containsKey(w[0])) print("[Server] No such player or action: " + w[0]);
			else act(players.get(w[0]), w, line);
		} catch (RuntimeException e) {
			print("[Server] Cannot do \"" + line.trim() + "\": " + e);
		}
		return true;
	}

	private void join(String name, Set<String> permissions) {
		SPlayer p = new SPlayer(this, name, new Location(getWorld("world"), 0.5, 64, 0.5), permissions);
		players.put(name, p);
		// This is printed before the event, whatever join message a handler sets. Bukkit sends the
		// event's join message afterwards, and sends nothing when it is null.
		print("[Server] " + name + " joined the game");
		callEvent(new PlayerJoinEvent(p));
	}

	private void act(SPlayer p, String[] w, String line) {
		String[] parts = line.trim().split(" +", 3);
		String rest = parts.length > 2 ? parts[2] : "";
		if (w[1].startsWith("/")) command(p, line.substring(line.indexOf('/') + 1));
		else if (w[1].equals("say")) {
			// The chat event fires on the calling thread here, while Bukkit fires it from a chat
			// thread, off the main thread.
			AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(p, rest);
			callEvent(e);
			if (!e.isCancelled()) print("<" + p.getName() + "> " + rest);
		}
		else if (w[1].equals("kill")) {
			SPlayer victim = players.get(w[2]);
			victim.lastDamage = new EntityDamageByEntityEvent(p, victim, DamageCause.ENTITY_ATTACK, 20);
			victim.killer = p;
			// Nothing follows the event here, so no death message goes out and no items drop. A
			// Bukkit server does both after a PlayerDeathEvent.
			callEvent(new PlayerDeathEvent(victim));
		}
		else if (w[1].equals("die")) {
			p.lastDamage = new EntityDamageEvent(p, DamageCause.valueOf(w[2].toUpperCase()), 20);
			p.killer = null;
			callEvent(new PlayerDeathEvent(p));
		}
		else if (w[1].equals("tp")) {
			PlayerTeleportEvent e = new PlayerTeleportEvent(p, p.getLocation(),
					new Location(getWorld(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5])));
			callEvent(e);
			if (e.isCancelled()) return;
			p.teleport(e.getTo());
			if (e.getFrom().getWorld() != e.getTo().getWorld()) callEvent(new PlayerChangedWorldEvent(p));
		}
		else if (w[1].equals("hold")) {
			PlayerItemHeldEvent e = new PlayerItemHeldEvent(p, p.held, Integer.parseInt(w[2]));
			callEvent(e);
			if (!e.isCancelled()) p.held = e.getNewSlot();
		}
		else if (w[1].equals("give")) {
			Map<Integer, ItemStack> left = p.inventory.addItem(new ItemStack(Material.matchMaterial(w[2]), Integer.parseInt(w[3])));
			if (!left.isEmpty()) print("[Server] No room for " + left.get(0));
		}
		else if (w[1].equals("use") || w[1].equals("hit")) {
			SVillager v = null;
			for (SVillager c : p.getLocation().getWorld().getEntitiesByClass(SVillager.class))
				if (v == null || c.getLocation().distanceSquared(p.getLocation()) < v.getLocation().distanceSquared(p.getLocation())) v = c;
			if (v == null) print("[Server] No villager near " + p.getName());
			else if (w[1].equals("use")) {
				PlayerInteractEntityEvent e = new PlayerInteractEntityEvent(p, v);
				callEvent(e);
				if (!e.isCancelled()) print("[Server] " + p.getName() + " trades with the villager");
			}
			else {
				EntityDamageByEntityEvent e = new EntityDamageByEntityEvent(p, v, DamageCause.ENTITY_ATTACK, 20);
				callEvent(e);
				if (e.isCancelled() || e.getDamage() <= 0) return;
				// Any damage above zero removes the villager outright, with no health and no
				// EntityDeathEvent, which Bukkit fires when an entity dies.
				v.remove();
				print("[Server] " + p.getName() + " killed the villager");
			}
		}
		else if (w[1].equals("click")) click(p, Integer.parseInt(w[2]));
		else if (w[1].equals("close")) p.closeInventory();
		else if (w[1].equals("inv")) {
			print("[inv] " + p.inventory);
			print("[inv] balance " + vault.getBalance(p));
			if (p.open != null) print("[inv] menu " + p.open);
		}
		else print("[Server] No such action: " + w[1]);
	}

	/** Raw slots count the open menu first, then the player's inventory: 27 slots from slot 9, then the hotbar. */
	private void click(SPlayer p, int raw) {
		if (p.open == null) {
			print("[Server] " + p.getName() + " has no menu open");
			return;
		}
		int top = p.open.getSize(), slot = raw < top ? raw : (raw - top + 9) % 36;
		ItemStack item = raw < top ? p.open.getItem(raw) : p.inventory.getItem(slot);
		// Nothing moves after the event, whether it is cancelled or not. On a Bukkit server an
		// uncancelled click picks up or places items.
		callEvent(new InventoryClickEvent(p, raw, slot, item == null ? new ItemStack(Material.AIR, 0) : item));
	}

	private void command(CommandSender sender, String line) {
		String[] w = line.trim().split(" +");
		for (JavaPlugin p : plugins.values()) {
			final String name = w[0].toLowerCase();
			if (!p.isEnabled() || !p.getDescription().getCommands().containsKey(name)) continue;
			try {
				// The command's plugin.yml permission and its aliases are not checked here. A
				// missing usage is sent as "null", while Bukkit sends nothing in that case.
				if (!p.onCommand(sender, new Command(name) {}, w[0], Arrays.copyOfRange(w, 1, w.length)))
					sender.sendMessage(String.valueOf(p.getDescription().getCommands().get(name).get("usage")).replace("<command>", w[0]));
			} catch (RuntimeException e) {
				sender.sendMessage("An internal error occurred while attempting to perform this command");
				print("[Server] " + p.getName() + " failed at /" + line + ": " + e);
			}
			return;
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
	}

	/** Advances the scheduler, running each task that is due. */
	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			tick++;
			for (Task t : new ArrayList<Task>(tasks)) {
				if (t.next != tick || !tasks.contains(t)) continue;
				if (t.period > 0) t.next += t.period;
				else tasks.remove(t);
				try {
					t.task.run();
				} catch (RuntimeException e) {
					print("[Server] Task of " + t.plugin.getName() + " failed: " + e);
				}
			}
		}
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Class<?> c = listener.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				EventHandler h = m.getAnnotation(EventHandler.class);
				if (h == null || m.getParameterTypes().length != 1) continue;
				m.setAccessible(true);
				handlers.add(new Registration(plugin, listener, m, h));
			}
		}
		Collections.sort(handlers, new Comparator<Registration>() {
			public int compare(Registration a, Registration b) { return a.info.priority().compareTo(b.info.priority()); }
		});
	}

	/** Calls the handlers that take this event's type, LOWEST first; a cancelled event skips those with ignoreCancelled. */
	public void callEvent(Event event) {
		for (Registration r : new ArrayList<Registration>(handlers)) {
			if (!r.plugin.isEnabled() || !r.method.getParameterTypes()[0].isInstance(event)) continue;
			if (r.info.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
			try {
				r.method.invoke(r.listener, event);
			} catch (InvocationTargetException e) {
				print("[Server] Could not pass " + event.getClass().getSimpleName() + " to " + r.plugin.getName() + ": " + e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public Plugin getPlugin(String name) { return plugins.get(name); }

	public void disablePlugin(Plugin plugin) {
		if (!plugin.isEnabled()) return;
		// An exception from onDisable escapes here, and the plug-in's tasks then stay scheduled,
		// while Bukkit logs it and goes on. Bukkit also unregisters the plug-in's listeners and
		// services, which stay here; the listeners are only skipped while the plug-in is disabled.
		print("[Server] Disabling " + plugin.getName());
		((JavaPlugin) plugin).setEnabled(false);
		cancelTasks(plugin);
	}

	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return services.containsKey(service) ? new RegisteredServiceProvider<T>(service.cast(services.get(service))) : null;
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) { return scheduleSyncRepeatingTask(plugin, task, delay, -1); }

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		// A period of zero runs the task once here, while Bukkit treats zero as one tick and
		// repeats the task.
		tasks.add(new Task(plugin, task, tick + Math.max(1, delay), period));
		return ++lastTask;
	}

	public void cancelTasks(Plugin plugin) {
		for (Task t : new ArrayList<Task>(tasks)) if (t.plugin == plugin) tasks.remove(t);
	}

	public void cancelAllTasks() { tasks.clear(); }
	public PluginManager getPluginManager() { return this; }
	public ServicesManager getServicesManager() { return this; }
	public BukkitScheduler getScheduler() { return this; }
	public Player[] getOnlinePlayers() { return players.values().toArray(new Player[0]); }
	public List<World> getWorlds() { return new ArrayList<World>(worlds.values()); }
	public Inventory createInventory(InventoryHolder owner, int size, String title) { return new SInventory(size, title); }
	/**
	 * The title is the type's enum name here, while Bukkit uses the type's default title.
	 */
	public Inventory createInventory(InventoryHolder owner, InventoryType type) { return new SInventory(type.getDefaultSize(), type.name()); }

	public int broadcastMessage(String message) {
		print("[broadcast] " + message);
		return players.size();
	}

	public World getWorld(String name) {
		// An unknown name makes a new world here, while Bukkit answers null for a world that is
		// not loaded.
		if (!worlds.containsKey(name)) worlds.put(name, new SWorld(this, name));
		return worlds.get(name);
	}

	private static final class Registration {
		final Plugin plugin;
		final Listener listener;
		final Method method;
		final EventHandler info;

		Registration(Plugin plugin, Listener listener, Method method, EventHandler info) {
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
			this.info = info;
		}
	}

	private static final class Task {
		final Plugin plugin;
		final Runnable task;
		long next;
		final long period;

		Task(Plugin plugin, Runnable task, long next, long period) {
			this.plugin = plugin;
			this.task = task;
			this.next = next;
			this.period = period;
		}
	}

	/** Each plug-in gets a loader that looks in the plug-in first, so every server starts it with fresh static fields. */
	private static final class ChildFirst extends URLClassLoader {
		/**
		 * Bukkit's plug-in loaders ask the parent first and share classes between plug-ins. This
		 * loader sees only its own plug-in and the server's classes.
		 */
		ChildFirst(URL url) { super(new URL[] { url }, StandIn.class.getClassLoader()); }

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				Class<?> c = findLoadedClass(name);
				if (c != null) return c;
				try {
					return findClass(name);
				} catch (ClassNotFoundException e) {
					return super.loadClass(name, resolve);
				}
			}
		}
	}
}
