// A stand-in for the Bukkit server, not Bukkit: loads the plug-in, enables it and hands it console commands.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> onlinePlayers = new HashMap<>();
	private final Map<String, Object> commands;
	private final JavaPlugin plugin;

	public Server(File pluginFile, File pluginsFolder, String... onlinePlayerNames) throws Exception {
		for (String name : onlinePlayerNames) {
			onlinePlayers.put(name, new Player());
		}
		Bukkit.server = this;
		ClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()}, Server.class.getClassLoader());
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		commands = (Map<String, Object>) description.get("commands");
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.setDataFolder(new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Exact, case-sensitive lookup; Bukkit's getPlayer also accepts a case-insensitive name
	 * prefix.
	 */
	public Player getPlayer(String name) {
		return onlinePlayers.get(name);
	}

	public void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split("\\s+");
		if (!commands.containsKey(words[0])) {
			sender.sendMessage("Unknown command: " + words[0]);
			return;
		}
		// Unlike Bukkit, this stub skips the command's plugin.yml permission and aliases, and
		// ignores a false return, where Bukkit would send the usage message.
		plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/** Arguments: the plug-in jar, then the names of the players who count as online. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args[0]), new File("plugins"), Arrays.copyOfRange(args, 1, args.length));
		CommandSender console = new CommandSender() {
			public boolean hasPermission(String permission) {
				return true;
			}

			public void sendMessage(String message) {
				System.out.println(message);
			}
		};
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = input.readLine()) != null;) {
			server.dispatch(console, line);
		}
	}
}
