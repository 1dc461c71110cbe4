// WorldGuard stand-in.
package com.sk89q.worldguard.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class BukkitUtil {

	public static Vector toVector(Block block) {
		return new Vector(block.getX(), block.getY(), block.getZ());
	}
}
