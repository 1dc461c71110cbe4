/*
 * Holds one player's golden-apple timing. Each constructor call adds the new object to the static
 * effects list, which KnockBackFixer.get and checkGapple scan and onQuit prunes.
 */
package com.ixvenia.knockback;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PlayerEffect {
	private long expireTime;
	private PotionEffect effect;
	private Player affectedPlayer;

	public static List<PlayerEffect> effects = new ArrayList<>();
	
	public PlayerEffect(Player player) {
		affectedPlayer = player;
		effect = new PotionEffect(PotionEffectType.REGENERATION, 600, 0);
		// Normally a duration in milliseconds; Events turns it into an absolute time only while
		// recording an expiry.
		expireTime = 1000 * 30; //30 seconds!
		effects.add(this);
	}
	
	public long getExpireTime() {
		return expireTime;
	}

	public Player getAffectedPlayer() {
		return affectedPlayer;
	}
	
	public PotionEffect getEffect() {
		return effect;
	}
	
	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
	
}
