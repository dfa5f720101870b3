package org.bukkit.command;

/**
 * Stand-in of the game server's API: a command declared in plugin.yml, run by the executor its plug-in sets.
 */
public class PluginCommand extends Command {
	private CommandExecutor executor;

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}
}
