/*
 * Lets an operator change one knockback or delay setting at runtime. The value is validated and
 * written to the static field in KnockBackFixer, which Events reads on the next hit. It is also
 * saved to the config so it survives a restart. Subcommands match case-insensitively; an unknown
 * one does nothing and still returns true.
 */
package com.ixvenia.knockback.cmds;

import com.ixvenia.knockback.API;
import com.ixvenia.knockback.KnockBackFixer;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class KnockBack implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Returning false makes Bukkit print the command's usage message from plugin.yml after
		// anything sent here.
		if (!sender.isOp())
			return false;
		
		// Exactly two arguments are required, as in /knockback setvel 0.4.
		if(args.length != 2) {
			sender.sendMessage("§cPlease use /knockback <setvel/setgvel/setheight/setgheight/setdelay/setnormaldelay> <value>!");
			sender.sendMessage("§cWARNING! If you want to enable or disable normal mode you must stop the server for modify it in the config!");
			return false;
		}
		
		// Each subcommand has its own if, but at most one can match since the names differ.
		if(args[0].equalsIgnoreCase("setvel")) {
			if(API.isDouble(args[1])) {
				double d = Double.parseDouble(args[1]);
				KnockBackFixer.velocity = d;
				KnockBackFixer.plugin.getConfig().set("Velocity", d);
				KnockBackFixer.plugin.saveConfig();
				sender.sendMessage("§aSuccessfully set the velocity value!");
			} else {
				sender.sendMessage("§cThis isn't a valid number!");
			}
		}
		if(args[0].equalsIgnoreCase("setgvel")) {
			if(API.isDouble(args[1])) {
				double d = Double.parseDouble(args[1]);
				KnockBackFixer.gvelocity = d;
				KnockBackFixer.plugin.getConfig().set("GappleVelocity", d);
				KnockBackFixer.plugin.saveConfig();
				sender.sendMessage("§aSuccessfully set the gapple velocity value!");
			} else {
				sender.sendMessage("§cThis isn't a valid number!");
			}
		}
		if(args[0].equalsIgnoreCase("setheight")) {
			if(API.isDouble(args[1])) {
				double d = Double.parseDouble(args[1]);
				KnockBackFixer.height = d;
				KnockBackFixer.plugin.getConfig().set("Height", d);
				KnockBackFixer.plugin.saveConfig();
				sender.sendMessage("§aSuccessfully set the height value!");
			} else {
				sender.sendMessage("§cThis isn't a valid number!");
			}
		}
		if(args[0].equalsIgnoreCase("setgheight")) {
			if(API.isDouble(args[1])) {
				double d = Double.parseDouble(args[1]);
				KnockBackFixer.gheight = d;
				KnockBackFixer.plugin.getConfig().set("GappleHeight", d);
				KnockBackFixer.plugin.saveConfig();
				sender.sendMessage("§aSuccessfully set the gapple height value!");
			} else {
				sender.sendMessage("§cThis isn't a valid number!");
			}
		}
		if(args[0].equalsIgnoreCase("setdelay")) {
			if(API.isInteger(args[1])) {
				int d = Integer.parseInt(args[1]);
				// A combo delay equal to the normal delay is refused, keeping the rule onEnable
				// enforces; with NormalDelay 10, /knockback setdelay 10 is rejected.
				if(d != KnockBackFixer.normalDelay) {
					KnockBackFixer.delay = d;
					KnockBackFixer.plugin.getConfig().set("Delay", d);
					KnockBackFixer.plugin.saveConfig();
					sender.sendMessage("§aSuccessfully set the gapple delay value!");
				} else {
					sender.sendMessage("§cYou must set the gapple delay different from the normal delay!");
				}
			} else {
				sender.sendMessage("§cThis isn't a valid number!");
			}
		}
		if(args[0].equalsIgnoreCase("setnormaldelay")) {
			if(API.isInteger(args[1])) {
				int d = Integer.parseInt(args[1]);
				// The same rule from the other side: the normal delay may not equal the current
				// combo delay.
				if(d != KnockBackFixer.delay) {
					KnockBackFixer.normalDelay = d;
					KnockBackFixer.plugin.getConfig().set("NormalDelay", d);
					KnockBackFixer.plugin.saveConfig();
					sender.sendMessage("§aSuccessfully set the normal delay value!");
				} else {
					sender.sendMessage("§cYou must set the normal delay different from the gapple delay!");
				}
			} else {
				sender.sendMessage("§cThis isn't a valid number!");
			}
		}
		
		return true;
	}

}
