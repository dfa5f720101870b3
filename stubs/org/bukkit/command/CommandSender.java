package org.bukkit.command;

/**
 * Stand-in of the game server's API: whoever sends a command.
 */
public interface CommandSender {

	void sendMessage(String message);

	boolean hasPermission(String name);
}
