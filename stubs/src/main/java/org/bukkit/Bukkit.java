// Bukkit API stand-in.
package org.bukkit;

import org.bukkit.command.CommandSender;

public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	/**
	 * Returns the server itself here; Bukkit returns a BukkitScheduler.
	 */
	public static Server getScheduler() {
		return server;
	}

	public static CommandSender getConsoleSender() {
		return server;
	}

	public static void shutdown() {
		server.shutdown();
	}
}
