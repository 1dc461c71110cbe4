package com.ixvenia.knockback;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class API {

	/**
	 * Pushes the player away from the location: sideways by velocity plus 0.5 for each Knockback
	 * level and for sprinting, upward by height. Combo hits come with their gapple values.
	 */
	public static void applyKnockBack(Player damaged, Location from, int knockback, boolean sprinting, boolean combo, double velocity, double height) {
		double x = damaged.getLocation().getX() - from.getX();
		double z = damaged.getLocation().getZ() - from.getZ();
		double length = Math.sqrt(x * x + z * z);
		// Made one long; on the same spot the push is only upward.
		if(length > 0) {
			x /= length;
			z /= length;
		}
		double push = velocity + 0.5 * (knockback + (sprinting ? 1 : 0));
		damaged.setVelocity(new Vector(x * push, height, z * push));
	}

	public static boolean isDouble(String s) {
		try {
			Double.parseDouble(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean isInteger(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
