package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in of the game server's API: a player sends a chat line.
 */
public class AsyncPlayerChatEvent extends PlayerEvent {

	public AsyncPlayerChatEvent(Player player, String message) {
		super(player, message);
	}
}
