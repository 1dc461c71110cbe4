/*
 * Acts as the plugin entry point. onEnable copies config values into static fields that Events and
 * the knockback command read directly, schedules the expiry task, registers the listener and both
 * command executors, and forces the two delays apart. The static times map and the PlayerEffect
 * list are the state shared by the listener, the timer and these helpers. WorldGuard is required;
 * without it getWorldGuard shuts the server down. get finds a player's PlayerEffect by scanning
 * that list.
 */
package com.ixvenia.knockback;

import com.ixvenia.knockback.cmds.KnockBack;
import com.sk89q.worldguard.bukkit.WGBukkit;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.DefaultFlag;
import com.sk89q.worldguard.protection.flags.StateFlag;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class KnockBackFixer extends JavaPlugin implements Listener{

	public static double velocity;
	public static double gvelocity;
	public static double height;
	public static double gheight;
	/**
	 * No-damage ticks during a golden-apple window; otherwise normalDelay is used when
	 * normalDelayEnable is set, and vanilla 20 when it is not.
	 */
	public static int delay;
	public static KnockBackFixer plugin;
	/**
	 * Maps a player to the System.currentTimeMillis value at which their golden-apple window ends.
	 */
	public static HashMap<Player, Long> times = new HashMap<>();
	public static String comboRegion;
	public static int normalDelay;
	public static boolean normalDelayEnable;
	
	@Override
	public void onEnable() {
		plugin = this;
		// copyDefaults followed by saveConfig writes any missing keys from the bundled defaults to
		// disk before they are read below.
		getConfig().options().copyDefaults(true);
		saveConfig();
		velocity = getConfig().getDouble("Velocity");
		gvelocity = getConfig().getDouble("GappleVelocity");
		height = getConfig().getDouble("Height");
		gheight = getConfig().getDouble("GappleHeight");
		delay = getConfig().getInt("Delay");
		comboRegion = getConfig().getString("comboRegion");
		normalDelay = getConfig().getInt("NormalDelay");
		normalDelayEnable = getConfig().getBoolean("EnableNormalDelay");
		// Runs checkGapple every 20 ticks, about once a second, starting at once.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new checkGapple(), 0L, 20L);
		Bukkit.getServer().getPluginManager().registerEvents(new Events(), this);
		getCommand("knockback").setExecutor(new KnockBack());
		getCommand("developerkb").setExecutor(new Developer());
		new checkGapple().runTaskTimer(this, 0L, 20L);
		// Called so the server shuts down when WorldGuard is missing; the returned plugin is
		// ignored.
		KnockBackFixer.getWorldGuard();
		// Equal delays would make the combo and normal modes indistinguishable in Events, so both
		// are reset, in the config and in the running plug-in.
		if(normalDelay == delay) {
			Bukkit.getConsoleSender().sendMessage("§a[KnockBackFixer] Normal delay can't be equals to combo delay! Resetting combo delay and normal delay...");
			getConfig().set("NormalDelay", 10);
			getConfig().set("Delay", 4);
			saveConfig();
			normalDelay = 10;
			delay = 4;
		}
		
		if(getServer().getPluginManager().getPlugin("NoHitDelay")!=null) {
			Plugin noHitDelay = getServer().getPluginManager().getPlugin("NoHitDelay");
			getServer().getPluginManager().disablePlugin(noHitDelay);
			Bukkit.getConsoleSender().sendMessage("§c§lWarning! Found NoHitDelay in the server! Disabling NotHitDelay...");
		}
		
		Bukkit.getConsoleSender().sendMessage("§aKnockBackFixer enabled!");
	}
	
	public static boolean checkPvPRegion(Player player) {
		getWorldGuard().getRegionManager(player.getWorld());
	    ApplicableRegionSet set = WGBukkit.getPlugin().getRegionManager(player.getWorld()).getApplicableRegions(player.getLocation());
	    // Queried with no player as subject; only an explicit deny returns false, so allowed or
	    // unset PvP counts as allowed.
	    if (set.queryState(null, new StateFlag[]{DefaultFlag.PVP}) == StateFlag.State.DENY) {
	        return false;
	      }
	    return true;
	}
	
	@Override
	public void onDisable() {
		
	}
	
	public static WorldGuardPlugin getWorldGuard() {
	    Plugin plugin = Bukkit.getServer().getPluginManager().getPlugin("WorldGuard");
	 
	    if (plugin == null || !(plugin instanceof WorldGuardPlugin)) {
	        Bukkit.getConsoleSender().sendMessage("§c§lWorldGuard dependency not found! Stopping KnockBackFixer & Server...");
	    	Bukkit.shutdown();
	    	return null;
	    }
	 
	    return (WorldGuardPlugin) plugin;
	}
	
	public static PlayerEffect get(Player p) {
		for(PlayerEffect ep : PlayerEffect.effects) {
			// Matches by reference and returns the first hit. Null means the player has no
			// PlayerEffect, for example someone online before the plugin was enabled.
			if(ep.getAffectedPlayer() == p) {
				return ep;
			}
		}
		return null;
	}
}
