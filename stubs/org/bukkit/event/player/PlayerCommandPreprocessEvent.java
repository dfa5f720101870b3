package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in of the game server's API: a player types a command, before it runs; the message keeps its leading slash.
 */
public class PlayerCommandPreprocessEvent extends PlayerEvent {

	public PlayerCommandPreprocessEvent(Player player, String message) {
		super(player, message);
	}
}
