/*
 * Bukkit plugin that keeps a server message ("moto") in config.json in the plugin's data folder.
 * It sends that message to each player who joins and to anyone who runs /testmoto, and /setmoto
 * replaces it. onEnable calls startup, which writes a default JSON object only when the file is
 * missing; startR parses the file and returns its MOTO value, and write rewrites the file. A
 * parallel trio of methods handles a prefixEnabled key in the same file. startR and startRPREFIX
 * both store their result in the shared selectedDefault field.
 */
package drew6017.main;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class Main extends JavaPlugin implements Listener {

	/**
	 * Static and mutable; it is prepended to the /setmoto confirmation and baked into the default
	 * moto that startup writes.
	 */
	public static String prefix = "§7[§cServerMotos§7]§r ";

	public boolean prefixIs = true;
	
	public void onEnable(){
		startup();
		getServer().getPluginManager().registerEvents(this, this);
		getLogger().info("----------=========== ServerMotos ===========----------");
		getLogger().info("    This plugin was created by ExampleAuthor on YouTube!");
		getLogger().info("     Check him out at http://channel.example/exampleauthor");
		
	}
	

	
	/**
	 * A value containing both "true" and "false" ends up false, because the second check runs
	 * last.
	 */
	private void setFix(){
		
		if(startRPREFIX().contains("true")){
			
			prefixIs = true;
			
		}
		if(startRPREFIX().contains("false")){
			
			prefixIs = false;
		}
		if(prefixIs){
			
			prefix = "§7[§cServerMotos§7]§r ";
			
		}
		
	}
	
	public void onDisable(){
		getLogger().info("ServerMotos has been disabled");
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event){
		Player p = event.getPlayer();
		// The file is parsed again on every join, so a /setmoto change shows up without a restart.
		p.sendMessage(startR());
	}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		if(cmd.getName().equalsIgnoreCase("setmoto")){
			String myString = "";
			// For args ["Hello", "&aworld"] this builds "Hello &aworld " with a trailing space,
			// and the confirmation text relies on that space before "to be".
			for (int i = 0; i < args.length; i++) {
				myString += args[i] + " ";
				
			}
			// The & to § swap turns ampersand colour codes into Minecraft formatting codes before
			// they are saved.
			write(myString.replace("&", "§"));
			sender.sendMessage(prefix + "§6You set:§r "+myString.replace("&", "§")+"§r§6to be your servers moto!");
			return true;
		}
		if(cmd.getName().equalsIgnoreCase("testmoto")){
			sender.sendMessage(startR());
			return true;
		}
		// Returning false makes Bukkit show the command's usage text.
		return false;
	}
	
	
	public void startup() {
		
		String pluginFolder = getDataFolder().getAbsolutePath();
		// Create our JSON object
		JSONObject main = new JSONObject();
		main.put("MOTO", prefix + "§6This is a default moto! Please set one with the command /setmoto [message]");
		try {
			File file = new File(pluginFolder + File.separator + "config.json");
			File filePath = new File(pluginFolder + File.separator);
			// An existing file is left untouched, so a moto saved earlier survives restarts.
			if (!file.exists()) {
				filePath.mkdirs();
				
				file.createNewFile();
				
				FileWriter fileWriter = new FileWriter(file);
				

				fileWriter.write(main.toJSONString());
				
				fileWriter.flush();
				fileWriter.close();
			} else {
				System.out.println("Default was already set! Continuing...");
			}
		}

		catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Written by both startR and startRPREFIX, so each returns whatever either of them stored last
	 * when its own read fails.
	 */
	private String selectedDefault;
	public String startR() {

		String pluginFolder = getDataFolder().getAbsolutePath();

		JSONParser parser = new JSONParser();

		try {
			
			File file = new File(pluginFolder + File.separator + "config.json");
			JSONObject jsonObject;
			// try-with-resources closes the reader even when parsing throws.
			try (FileReader reader = new FileReader(file)) {
				jsonObject = (JSONObject) parser.parse(reader);
			}
			
			// A file without a MOTO key yields null here.
			selectedDefault = (String) jsonObject.get("MOTO");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		
		// After a missing file or bad JSON, this is the previous stored value, or null if no read
		// has succeeded yet.
		return selectedDefault;
	}
	public void write(String d) {
		String pluginFolder = getDataFolder().getAbsolutePath();
		// Create our JSON object
		JSONObject main = new JSONObject();
		main.put("MOTO", d);
		try {
			File file = new File(pluginFolder + File.separator + "config.json");
			File filePath = new File(pluginFolder + File.separator);
			// The directory is created on every call, and FileWriter truncates the file, so the
			// new object replaces the old contents.
			filePath.mkdirs();
			if (!file.exists()) {
				file.createNewFile();
			}
			FileWriter fileWriter = new FileWriter(file);

			fileWriter.write(main.toJSONString());
			fileWriter.flush();
			fileWriter.close();
		}

		catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Same create-if-absent logic as startup but with the prefixEnabled key, so it writes nothing
	 * once config.json exists.
	 */
	public void startupPREFIX() {
		
		String pluginFolder = getDataFolder().getAbsolutePath();
		// Create our JSON object
		JSONObject main = new JSONObject();
		main.put("prefixEnabled", "true");
		try {
			File file = new File(pluginFolder + File.separator + "config.json");
			File filePath = new File(pluginFolder + File.separator);
			if (!file.exists()) {
				filePath.mkdirs();
				
				file.createNewFile();
				
				FileWriter fileWriter = new FileWriter(file);
				

				fileWriter.write(main.toJSONString());
				
				fileWriter.flush();
				fileWriter.close();
			} else {
				System.out.println("Default was already set! Continuing...");
			}
		}

		catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	public String startRPREFIX() {

		String pluginFolder = getDataFolder().getAbsolutePath();

		JSONParser parser = new JSONParser();

		try {
			
			File file = new File(pluginFolder + File.separator + "config.json");
			JSONObject jsonObject;
			try (FileReader reader = new FileReader(file)) {
				jsonObject = (JSONObject) parser.parse(reader);
			}
			
			selectedDefault = (String) jsonObject.get("prefixEnabled");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		
		return selectedDefault;
	}
	/**
	 * Like write, this replaces the whole file with a one-key object, so only prefixEnabled
	 * remains afterwards.
	 */
	public void writePREFIX(String d) {
		String pluginFolder = getDataFolder().getAbsolutePath();
		// Create our JSON object
		JSONObject main = new JSONObject();
		main.put("prefixEnabled", d);
		try {
			File file = new File(pluginFolder + File.separator + "config.json");
			File filePath = new File(pluginFolder + File.separator);
			filePath.mkdirs();
			if (!file.exists()) {
				file.createNewFile();
			}
			FileWriter fileWriter = new FileWriter(file);

			fileWriter.write(main.toJSONString());
			fileWriter.flush();
			fileWriter.close();
		}

		catch (IOException e) {
			e.printStackTrace();
		}

	}
	
}
