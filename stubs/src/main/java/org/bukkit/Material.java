// Bukkit API stand-in.
package org.bukkit;

public enum Material {
	AIR, STICK, APPLE, GOLDEN_APPLE
}
