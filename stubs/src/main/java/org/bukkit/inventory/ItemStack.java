// Bukkit API stand-in.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

public class ItemStack {

	private final Material type;
	private final int[] levels = new int[Enchantment.values().length];

	public ItemStack(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	/**
	 * Bukkit throws on a level out of range or an item that cannot take the enchantment; here any
	 * level is stored.
	 */
	public void addEnchantment(Enchantment enchantment, int level) {
		levels[enchantment.ordinal()] = level;
	}

	public int getEnchantmentLevel(Enchantment enchantment) {
		return levels[enchantment.ordinal()];
	}
}
