/*
 * Reads plugin.yml, enables its main class, and turns each console line into that player's chat
 * event or command. A player holds only the permissions granted to it.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in of the game server: loads the plug-in named by plugin.yml, then hands it the console
 * lines "<player> <text>" as that player's chat lines and commands. Its arguments grant
 * permissions as "player:permission".
 */
public class StandInServer implements Server, PluginManager {
	private final Map<String, Set<String>> permissions = new HashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final PrintStream out;
	private JavaPlugin plugin;

	public StandInServer(PrintStream out, String... grants) {
		this.out = out;
		for (String grant : grants) {
			String[] parts = grant.split(":", 2);
			permissions.computeIfAbsent(parts[0], name -> new HashSet<>()).add(parts[1]);
		}
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(System.out, args);
		server.enable(new File("plugins"));
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = console.readLine()) != null;) server.type(line);
		server.disable();
	}

	/**
	 * Creates the main class of plugin.yml and enables it with the data folder "<name>/" there.
	 */
	public void enable(File pluginsFolder) throws Exception {
		Map<String, Object> description;
		try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) commands.put((String) name, new PluginCommand());

		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")), commands);
		plugin.onEnable();
	}

	public void disable() {
		plugin.onDisable();
	}

	/**
	 * Handles one console line: a chat line, or a command where the text begins with "/".
	 */
	public void type(String line) throws ReflectiveOperationException {
		String[] parts = line.split(" ", 2);
		Player player = player(parts[0]);
		String text = parts.length > 1 ? parts[1] : "";

		// Handlers run at once on the calling thread, whereas Bukkit usually fires this event from
		// a separate chat thread.
		if (!text.startsWith("/")) {
			fire(new AsyncPlayerChatEvent(player, text));
			return;
		}
		fire(new PlayerCommandPreprocessEvent(player, text));

		String[] words = text.substring(1).split(" ");
		PluginCommand command = commands.get(words[0]);
		// The executor's return value is ignored, whereas Bukkit sends the command's usage text
		// when it returns false.
		if (command == null) player.sendMessage("Unknown command");
		else command.getExecutor().onCommand(player, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	private void fire(Object event) throws ReflectiveOperationException {
		for (Listener listener : listeners)
			for (Method method : listener.getClass().getMethods())
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
	}

	private Player player(String name) {
		return new Player() {
			@Override
			public String getName() {
				return name;
			}

			@Override
			public boolean hasPermission(String permission) {
				return permissions.getOrDefault(name, Collections.emptySet()).contains(permission);
			}

			@Override
			public void sendMessage(String message) {
				out.println("[" + name + "] " + ChatColor.stripColor(message));
			}
		};
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}
}
