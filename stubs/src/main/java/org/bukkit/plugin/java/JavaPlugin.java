// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.util.*;

import org.bukkit.*;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public class JavaPlugin implements Plugin {

	private String name;
	private final Map<String, Command> commands = new HashMap<>();
	private FileConfiguration config;

	@SuppressWarnings("unchecked")
	public void init(Map<String, Object> description, File pluginsFolder) throws IOException {
		name = (String) description.get("name");
		((Map<String, Map<String, String>>) description.getOrDefault("commands", new HashMap<>())).forEach((command, keys) -> commands.put(command, new Command(keys.get("usage"))));
		// config.yml in the data folder, over the jar's
		config = new FileConfiguration(new File(pluginsFolder, name + "/config.yml"), getClass().getResourceAsStream("/config.yml"));
	}

	@Override
	public String getName() {
		return name;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}

	/**
	 * Loaded once in init here; Bukkit loads it on the first call.
	 */
	public FileConfiguration getConfig() {
		return config;
	}

	/**
	 * Bukkit logs a failed write; here it surfaces as UncheckedIOException.
	 */
	public void saveConfig() {
		config.save();
	}

	@Override
	public void onEnable() {
	}

	@Override
	public void onDisable() {
	}
}
