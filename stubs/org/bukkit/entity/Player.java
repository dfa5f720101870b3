package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/**
 * Stand-in of the game server's API: a player on the server.
 */
public interface Player extends CommandSender {

	String getName();
}
