// Stand-in for a Bukkit server, run from the console: loads the plugin that plugin.yml names, then
// takes "join NAME", "/command args..." and "stop" lines from standard input.
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Map<String, String>> commands;
	public final JavaPlugin plugin;

	/** Loads the plugin with root/plugins/NAME as its data folder and enables it. */
	public Server(File root) throws Exception {
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Map<String, String>>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(root, "plugins" + File.separator + description.get("name")));
		plugin.onEnable();
	}

	public PluginManager getPluginManager(){
		return pluginManager;
	}

	public void join(Player player) throws Exception {
		pluginManager.callEvent(new PlayerJoinEvent(player));
	}

	/** Runs a "/name args..." line that plugin.yml declares, showing its usage when onCommand returns false. */
	public void dispatch(CommandSender sender, String line){
		String[] words = line.substring(1).split(" ");
		if(!commands.containsKey(words[0])){
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		Command command = new Command(words[0], commands.get(words[0]).get("usage"));
		if(!plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))){
			sender.sendMessage(command.getUsage());
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		Scanner in = new Scanner(System.in);
		while(in.hasNextLine()){
			String line = in.nextLine();
			if(line.equals("stop")){
				break;
			}
			if(line.startsWith("join ")){
				String name = line.substring(5);
				server.join(message -> System.out.println(name + " received: " + message));
			} else if(line.startsWith("/")){
				server.dispatch(message -> System.out.println("Console received: " + message), line);
			}
		}
		server.plugin.onDisable();
	}
}
