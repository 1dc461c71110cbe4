// Minecraft server stand-in; also the plug-in manager, the scheduler and the console (main).
package org.bukkit;

import com.sk89q.worldguard.bukkit.*;
import com.sk89q.worldguard.protection.flags.StateFlag;

import java.io.File;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server implements CommandSender {

	private final File pluginsFolder;
	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();
	// Each repeating task's next tick and period.
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
	private long tick;
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, World> worlds = new HashMap<>();
	private boolean running = true;

	public Server(File folder) {
		pluginsFolder = new File(folder, "plugins");
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		for (String plugin : args) server.load(plugin);
		Timer timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				server.tick();
			}
		}, 50, 50);
		Scanner in = new Scanner(System.in);
		while (server.running && in.hasNextLine()) server.console(in.nextLine());
		server.shutdown();
		timer.cancel();
	}

	public Server getPluginManager() {
		return this;
	}

	public Server getScheduler() {
		return this;
	}

	// The server is the console too.
	@Override
	public void sendMessage(String message) {
		System.out.println(message);
	}

	@Override
	public boolean isOp() {
		return true;
	}

	public World getWorld(String name) {
		// An unknown name makes a new empty world here; Bukkit returns null for a world that is
		// not loaded.
		return worlds.computeIfAbsent(name, n -> new World());
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	// A jar or folder with a plugin.yml; any other name is an empty plug-in, or WorldGuard's.
	public void load(String plugin) throws Exception {
		Map<String, Object> description = Collections.singletonMap("name", plugin);
		JavaPlugin loaded = plugin.equals("WorldGuard") ? new WorldGuardPlugin() : new JavaPlugin();
		if (new File(plugin).exists()) {
			URLClassLoader loader = new URLClassLoader(new URL[] { new File(plugin).toURI().toURL() }, getClass().getClassLoader());
			description = new Yaml().load(loader.findResource("plugin.yml").openStream());
			loaded = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		}
		loaded.init(description, pluginsFolder);
		plugins.put(loaded.getName(), loaded);
		loaded.onEnable();
	}

	public void disablePlugin(Plugin plugin) {
		// Removing the plug-in makes getPlugin return null afterwards; Bukkit keeps a disabled
		// plug-in listed and only marks it disabled.
		if (plugins.remove(plugin.getName()) != null) {
			System.out.println("[" + plugin.getName() + "] Disabling " + plugin.getName());
			plugin.onDisable();
		}
	}

	public void shutdown() {
		running = false;
		for (Plugin plugin : plugins.values().toArray(new Plugin[0])) disablePlugin(plugin);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are scanned, the plug-in and handler priorities are ignored, and
		// handlers are keyed by method, so a second listener of the same class replaces the first;
		// Bukkit also scans private methods.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) handlers.put(method, listener);
		}
	}

	public void callEvent(Object event) throws Exception {
		for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
			// A handler's exception ends the call and reaches the caller; Bukkit logs it and goes
			// on to the next handler.
			if (handler.getKey().getParameterTypes()[0].isInstance(event)) handler.getKey().invoke(handler.getValue(), event);
		}
	}

	public void scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.put(task, new long[] { tick + delay, period });
	}

	public synchronized void tick() {
		tasks.forEach((task, time) -> {
			if (time[0] <= tick) {
				time[0] += time[1];
				task.run();
			}
		});
		tick++;
	}

	public void dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" +");
		for (Plugin plugin : plugins.values()) {
			Command command = ((JavaPlugin) plugin).getCommand(words[0]);
			if (command != null) {
				command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		}
		sender.sendMessage("Unknown command.");
	}

	public synchronized void console(String line) {
		String[] a = line.trim().split(" +");
		Player player = players.get(a.length > 1 ? a[1] : "");
		try {
			switch (a[0]) {
			case "join":
				player = new Player(a[1], new Location(getWorld("world"), 0, 64, 0));
				players.put(a[1], player);
				callEvent(new PlayerJoinEvent(player));
				break;
			case "quit":
				callEvent(new PlayerQuitEvent(players.remove(a[1])));
				break;
			case "op":
				player.setOp(true);
				break;
			case "move":
				player.teleport(new Location(player.getWorld(), Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4])));
				break;
			case "sprint":
				player.setSprinting(Boolean.parseBoolean(a[2]));
				break;
			case "hold":
				player.setItemInHand(new ItemStack(Material.valueOf(a[2])));
				player.getItemInHand().addEnchantment(Enchantment.KNOCKBACK, a.length > 3 ? Integer.parseInt(a[3]) : 0);
				break;
			case "eat":
				callEvent(new PlayerItemConsumeEvent(player, new ItemStack(Material.valueOf(a[2]))));
				break;
			case "hit":
				Player victim = players.get(a[2]);
				// An attacker name that is no player's stands for a mob.
				EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(player != null ? player : new Entity(victim.getLocation()), victim);
				callEvent(hit);
				System.out.println(hit.isCancelled() ? "hit cancelled" : a[2] + " velocity " + victim.getVelocity() + ", max no-damage ticks " + victim.getMaximumNoDamageTicks());
				break;
			case "region":
				int[] corners = new int[6];
				for (int i = 0; i < 6; i++) corners[i] = Integer.parseInt(a[i + 2]);
				WGBukkit.getPlugin().getRegionManager(getWorld(a[1])).addRegion(corners, StateFlag.State.valueOf(a[8].toUpperCase()));
				break;
			case "stop":
				shutdown();
				break;
			default:
				if (line.startsWith("/")) dispatchCommand(this, line.substring(1));
				else if (players.containsKey(a[0]) && line.contains("/")) dispatchCommand(players.get(a[0]), line.substring(line.indexOf('/') + 1));
				else System.out.println("Unknown line: " + line);
			}
		} catch (Exception e) {
			System.out.println("Error: " + (e.getCause() != null ? e.getCause() : e));
		}
	}
}
