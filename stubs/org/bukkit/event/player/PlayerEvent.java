package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in of the game server's API: what a player sent, the base of the two events the plug-in handles.
 */
public abstract class PlayerEvent {
	private final Player player;
	private final String message;

	public PlayerEvent(Player player, String message) {
		this.player = player;
		this.message = message;
	}

	public final Player getPlayer() {
		return player;
	}

	public String getMessage() {
		return message;
	}
}
