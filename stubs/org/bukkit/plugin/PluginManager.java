package org.bukkit.plugin;

import org.bukkit.event.Listener;

/**
 * Stand-in of the game server's API: takes the listeners that plug-ins register.
 */
public interface PluginManager {

	void registerEvents(Listener listener, Plugin plugin);
}
