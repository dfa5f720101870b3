/*
 * On enable, points FileManager at the plugin's data folder before registering the listener and
 * the /watcher executor, so logging finds its folders.
 */
package plugin;

import commands.CommandWatcher;

import org.bukkit.plugin.java.JavaPlugin;

import utils.FileManager;

public class WatcherPlugin extends JavaPlugin {

	@Override
	public void onEnable() {
		FileManager.setDirLocation(getDataFolder());
		getServer().getPluginManager().registerEvents(new EventListener(), this);
		getCommand("watcher").setExecutor(new CommandWatcher());
	}

	@Override
	public void onDisable() {
	}
}
