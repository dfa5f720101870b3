package org.bukkit.command;

/**
 * Stand-in of the game server's API: a command players can type.
 */
public abstract class Command {
}
