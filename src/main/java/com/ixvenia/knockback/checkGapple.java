/*
 * Each run drops every times entry whose stored expiry is now or past, ending that player's
 * golden-apple window for Events.
 */
package com.ixvenia.knockback;

import org.bukkit.scheduler.BukkitRunnable;

public class checkGapple extends BukkitRunnable{

	@Override
	public void run() {
		for(PlayerEffect ep : PlayerEffect.effects) {
			if(KnockBackFixer.times.containsKey(ep.getAffectedPlayer())) {
				if(System.currentTimeMillis() >= KnockBackFixer.times.get(ep.getAffectedPlayer())) {
					KnockBackFixer.times.remove(ep.getAffectedPlayer());
				}
			}
		}
	}

}
