// Bukkit API stand-in.
package org.bukkit.potion;

public class PotionEffect {

	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
	}
}
