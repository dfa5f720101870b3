package org.bukkit.plugin;

/**
 * Stand-in of the game server's API: a loaded plug-in.
 */
public interface Plugin {
}
