// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player extends Entity implements CommandSender {

	private final String name;
	private boolean op, sprinting;
	private ItemStack itemInHand = new ItemStack(Material.AIR);
	private int maximumNoDamageTicks = 20;

	public Player(String name, Location location) {
		super(location);
		this.name = name;
	}

	@Override
	public void sendMessage(String message) {
		// Bukkit sends this to the player's client; this stub prints it to standard output after
		// the player's name.
		System.out.println("[" + name + "] " + message);
	}

	@Override
	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public boolean isSprinting() {
		return sprinting;
	}

	public void setSprinting(boolean sprinting) {
		this.sprinting = sprinting;
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(ItemStack itemInHand) {
		this.itemInHand = itemInHand;
	}

	public int getMaximumNoDamageTicks() {
		return maximumNoDamageTicks;
	}

	public void setMaximumNoDamageTicks(int maximumNoDamageTicks) {
		this.maximumNoDamageTicks = maximumNoDamageTicks;
	}
}
