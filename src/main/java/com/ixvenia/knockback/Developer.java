/*
 * Answers the command it is registered for with one fixed coloured message to any sender, and
 * returns true so no usage text follows.
 */
package com.ixvenia.knockback;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Developer implements CommandExecutor {

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		sender.sendMessage("§aKnockBackFixer 2.0 developed by ExampleDev. (Premium)");
		return true;
	}

}
