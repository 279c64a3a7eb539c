// Stand-in for the Bukkit server: loads the plug-in from plugin.yml and plays the joins, commands and clicks typed into its console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<?, ?> commands;
	private final JavaPlugin plugin;

	public Server(File pluginsFolder, PrintStream out) throws ReflectiveOperationException {
		this.out = out;
		Bukkit.server = this;
		Map<?, ?> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		commands = (Map<?, ?>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), new PrintStream(System.out, true, "UTF-8"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
			server.run(line);
		}
		server.stop();
	}

	public void run(String line) throws ReflectiveOperationException {
		String[] words = line.trim().split(" +");
		if (words[0].equals("join")) {
			Player player = new Player(words[1], out);
			players.put(words[1].toLowerCase(), player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if (words[0].equals("op")) {
			getPlayer(words[1]).setOp(true);
		} else if (words[1].startsWith("/") && commands.containsKey(words[1].substring(1))) {
			String label = words[1].substring(1);
			plugin.onCommand(words[0].equals("console") ? out::println : getPlayer(words[0]), new Command(label), label, Arrays.copyOfRange(words, 2, words.length));
		} else if (words[1].equals("click") && getPlayer(words[0]).getOpenInventory() != null) {
			pluginManager.callEvent(new InventoryClickEvent(getPlayer(words[0]), Integer.parseInt(words[2])));
		}
	}

	public void stop() {
		plugin.onDisable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * The owner argument is ignored here; in Bukkit the created inventory keeps it as its holder.
	 */
	public Inventory createInventory(Object owner, int size, String title) {
		return new Inventory(size, title);
	}

	/**
	 * Only an exact name, case ignored, is found here; Bukkit's getPlayer also matches an online
	 * player by name prefix.
	 */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}
}
