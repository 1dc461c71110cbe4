/*
 * Handles player combat, golden apple eating, join and quit, tying them to the shared state in
 * KnockBackFixer and PlayerEffect. Joining creates the player's PlayerEffect; without one, the
 * damage and eating handlers do nothing. Eating a golden apple puts an expiry time into
 * KnockBackFixer.times. While that entry exists, hits on the player use the combo delay and the
 * gapple knockback values. Quitting removes both entries.
 */
package com.ixvenia.knockback;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Events implements Listener{
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onDamage(EntityDamageByEntityEvent e) {
		// Only hits dealt by one player to another are handled; mobs, projectiles and other
		// damagers keep vanilla behaviour.
		if(!(e.getEntity() instanceof Player && e.getDamager() instanceof Player)) return;
		Player damaged = (Player) e.getEntity();
		Player damager = (Player) e.getDamager();
	
		PlayerEffect ep = KnockBackFixer.get(damaged);
		if(ep == null) return;
		// A WorldGuard PvP flag set to deny cancels the hit outright, before any delay change or
		// knockback.
		if(!KnockBackFixer.checkPvPRegion(damaged)) {
			e.setCancelled(true);
			return;
		}
		
		// An entry in times marks an active golden-apple window. The delay is switched only from
		// the normal value, or from vanilla 20 when normal delay is disabled. With Delay 4 and
		// NormalDelay 10, a player at 10 goes to 4, and any other value is left alone.
		if(KnockBackFixer.times.get(damaged) != null) {
			if(KnockBackFixer.normalDelayEnable) {
				if(damaged.getMaximumNoDamageTicks() == KnockBackFixer.normalDelay) {
					damaged.setMaximumNoDamageTicks(KnockBackFixer.delay);
				}
			} else {
				if(damaged.getMaximumNoDamageTicks() == 20) {
					damaged.setMaximumNoDamageTicks(KnockBackFixer.delay);
				}
			}
			// getEnchantmentLevel gives 0 when the held item has no Knockback enchantment.
			int knockback = damager.getItemInHand().getEnchantmentLevel(Enchantment.KNOCKBACK);
			
			API.applyKnockBack(damaged, damager.getLocation(), knockback, damager.isSprinting(), true, KnockBackFixer.gvelocity, KnockBackFixer.gheight);
			
		} else {

			// Outside a window the normal delay is restored, undoing the combo delay once
			// checkGapple has dropped the entry.
			if(KnockBackFixer.normalDelayEnable) {
				if(damaged.getMaximumNoDamageTicks() != KnockBackFixer.normalDelay) {
					damaged.setMaximumNoDamageTicks(KnockBackFixer.normalDelay);
				}
			} else {
				if(damaged.getMaximumNoDamageTicks() != 20) {
					damaged.setMaximumNoDamageTicks(20);
				}
			}
			int knockback = damager.getItemInHand().getEnchantmentLevel(Enchantment.KNOCKBACK);
			
			API.applyKnockBack(damaged, damager.getLocation(), knockback, damager.isSprinting(), false, KnockBackFixer.velocity, KnockBackFixer.height);
		}
		
	}
	
	@EventHandler
 	public void onConsume(PlayerItemConsumeEvent e) {
		if(e.getItem().getType() != Material.GOLDEN_APPLE) return;
		PlayerEffect ep = KnockBackFixer.get(e.getPlayer());
		if(ep == null) return;

		// Eating again during a window restarts it from now rather than extending it.
		if(KnockBackFixer.times.get(e.getPlayer()) != null) {
			KnockBackFixer.times.remove(e.getPlayer());
			ep.setExpireTime(1000 * 30);
		}

		
		// expireTime briefly holds an absolute time: eaten at 1,000,000 ms it becomes 1,030,000,
		// which goes into times. It is then set back to the 30000 ms duration for the next apple.
		ep.setExpireTime(System.currentTimeMillis() + ep.getExpireTime());

		KnockBackFixer.times.put(e.getPlayer(), ep.getExpireTime());
		ep.setExpireTime(1000 * 30);
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		new PlayerEffect(e.getPlayer());
		e.getPlayer().sendMessage("§a§lThis server contains the FREE version of plugin §e§lKnockBackFixer §a§ldeveloped by ExampleDev (ExampleUser). "
				+ "You can §e§ldownload §a§lit from SpigotMC: §e§nhttps://plugins.example/resources/knockbackfixer/§e");
		if(KnockBackFixer.normalDelayEnable) {
			e.getPlayer().setMaximumNoDamageTicks(KnockBackFixer.normalDelay);
		} else {
			e.getPlayer().setMaximumNoDamageTicks(20);
		}
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		PlayerEffect ep = KnockBackFixer.get(e.getPlayer());
		if(ep != null) {
			// Clearing both structures keeps no reference to the departed Player object.
			if(PlayerEffect.effects.contains(ep)) {
				PlayerEffect.effects.remove(ep);
			}
			if(KnockBackFixer.times.get(e.getPlayer()) != null) {
				KnockBackFixer.times.remove(e.getPlayer());
			}
		}
	}
}
