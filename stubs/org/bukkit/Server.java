package org.bukkit;

import org.bukkit.plugin.PluginManager;

/**
 * Stand-in of the game server's API: the server a plug-in runs in.
 */
public interface Server {

	PluginManager getPluginManager();
}
