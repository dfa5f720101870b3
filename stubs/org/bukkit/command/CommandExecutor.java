package org.bukkit.command;

/**
 * Stand-in of the game server's API: runs a command.
 */
public interface CommandExecutor {

	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
