/*
 * Logs each chat message and command a player sends to that player's own file via
 * FileManager.registerText, unless the player holds bypassPerm. Command text keeps its leading
 * slash. The chat handler may run off the main server thread.
 */
package plugin;

import static plugin.Permissions.bypassPerm;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

import utils.FileManager;

public class EventListener implements Listener {

	@EventHandler
	public void onChat(AsyncPlayerChatEvent event) {
		Player sender = event.getPlayer();
		
		if (!sender.hasPermission(bypassPerm))
			FileManager.registerText(sender.getName(), event.getMessage());
	}

	@EventHandler
	public void preCommand(PlayerCommandPreprocessEvent event) {
		Player sender = event.getPlayer();
		
		if (!sender.hasPermission(bypassPerm))
			FileManager.registerText(sender.getName(), event.getMessage());
	}
}
