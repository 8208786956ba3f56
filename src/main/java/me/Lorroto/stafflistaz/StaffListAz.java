/*
 * Handles the /list, /add and /remove commands, which show, create and edit named staff groups
 * stored under "ranks-players" in the plugin's config.yml. Each group holds a display-name and a
 * "players" string list. /list is gated by one configurable permission node, and /add and /remove
 * by another. Every edit is written straight back to disk with saveConfig().
 */
package me.Lorroto.stafflistaz;

import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class StaffListAz extends JavaPlugin implements Listener{

	
	public void onEnable(){
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		// copyDefaults(true) merges keys from the bundled config.yml into the loaded config.
		// saveDefaultConfig() writes the bundled file only when no config.yml exists yet.
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		
	}
	
	/**
	 * Returns true on every path, so Bukkit never prints the plugin.yml usage text; all usage
	 * hints are sent here instead. With "enabled" false, every command silently does nothing.
	 */
	public boolean onCommand(CommandSender user, Command cmd, String commandLabel, String[] args) {
		if (!getConfig().getBoolean("enabled")){
			return true;
		}
		else{
			// A sender without the list permission skips this block and falls through to the
			// add/remove permission check below.
			if (user.hasPermission(getConfig().getString("permission-to-list"))){
				if (cmd.getName().equalsIgnoreCase("list")){
					if (args.length > 1){
						user.sendMessage(ChatColor.RED + "Usage: /list [Name Of Group]");
						
						return true;
					}
					if (args.length == 0){
						
						if (getConfig().getConfigurationSection("ranks-players").getKeys(false).isEmpty()){
							user.sendMessage(ChatColor.RED + "There are no lists to list! To add a list do /add list <ListName> <DisplayName>");
							return true;
						}
						
						// getKeys(false) yields only direct children, i.e. the group names, not
						// their nested display-name and players keys.
						Set<String> list = getConfig().getConfigurationSection("ranks-players").getKeys(false);
						for (String listname: list){
							// Display names are stored with raw '&' codes and are only turned into
							// colours here, when shown.
							user.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("ranks-players." + listname + ".display-name")));					
							
							// The player list is fetched again from config on each pass and for
							// each message. It isn't cached, but it also isn't changed during the
							// loop.
							for (int i = 0; i < getConfig().getStringList("ranks-players." + listname + ".players").size(); i++){
								if (getConfig().getBoolean("check-if-players-are-online")){
									
									// Bukkit.getPlayer returns null when no online player matches
									// the stored name, which selects the Offline message.
									Player current = Bukkit.getPlayer(getConfig().getStringList("ranks-players." + listname + ".players").get(i));
									
									if (current != null){
										
										// Example: with group display "&cAdmins", players [Steve,
										// Alex], checking on and only Steve online, the sender
										// gets a red "Admins", then "Steve - <Online msg>", then
										// "Alex - <Offline msg>".
										user.sendMessage(getConfig().getStringList("ranks-players." + listname + ".players").get(i) + " - " 
													+ ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.Online")));
									
									}
									
									if (current == null){
										user.sendMessage(getConfig().getStringList("ranks-players." + listname + ".players").get(i) + " - " 
												+ ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.Offline")));
									}
								}
								// Exactly one of the two outer branches runs per entry. With
								// checking off, each name is sent bare, with no status suffix.
								if (!getConfig().getBoolean("check-if-players-are-online")){
									
									user.sendMessage(getConfig().getStringList("ranks-players." + listname + ".players").get(i));
								}
							}
						}	
						return true;
					}
					
					if (args.length == 1){
					
						// get() returns null for a missing path, so a non-null value means the
						// named group exists.
						if (getConfig().get("ranks-players." + args[0]) != null){
							
							user.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("ranks-players." + args[0] + ".display-name")));			
							
							for (int i = 0; i < getConfig().getStringList("ranks-players." + args[0] + ".players").size(); i++){
								if (getConfig().getBoolean("check-if-players-are-online")){
									
									Player current = Bukkit.getPlayer(getConfig().getStringList("ranks-players." + args[0] + ".players").get(i));
									
									if (current != null){
										
										user.sendMessage(getConfig().getStringList("ranks-players." + args[0] + ".players").get(i) + " - " 
												+ ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.Online")));
									}
									
									if (current == null){
										user.sendMessage(getConfig().getStringList("ranks-players." + args[0] + ".players").get(i) + " - " 
												+ ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.Offline")));
									}
								}
								if (!getConfig().getBoolean("check-if-players-are-online")){
									
									user.sendMessage(getConfig().getStringList("ranks-players." + args[0] + ".players").get(i));
								}
							}
					
							
							return true;
						}
						else{
							user.sendMessage(ChatColor.RED + args[0] + " isn't a valid staff group to list!");
							
							return true;
						}
					}
				}
			}
			
			// Only reached when the command isn't a handled /list, because every /list argument
			// count above returns.
			if (user.hasPermission(getConfig().getString("permission-to-add-or-remove-players-from-list"))){
			//ADD COMMAND//	
				if (cmd.getName().equalsIgnoreCase("add")){
					if (args.length == 0){
						user.sendMessage(ChatColor.RED + "Usage: /add (list | addPlayer)");
						
						return true;
					}
					
			//ADD LIST//	
					if (args[0].equalsIgnoreCase("list")){
						if (args.length == 1){
							user.sendMessage(ChatColor.RED + "Usage: /add list <ListName> <DisplayName>");
							
							return true;
						}
						// Existence is checked before argument count, so "/add list <existing>"
						// reports the duplicate even without a display name.
						if (getConfig().get("ranks-players." + args[1]) != null){
							user.sendMessage(ChatColor.RED + "List " + args[1] + " already exists!");
							
							return true;
						}
						else{
							if (args.length == 2){
								user.sendMessage(ChatColor.RED + "Usage: /add list " + args[1] + " <DisplayName>");
								
								return true;
							}
							
							if (args.length > 3){
								// The usage hint echoes the first two arguments given, dropping
								// the extra ones.
								user.sendMessage(ChatColor.RED + "Usage: /add list " + args[1] + " " + args[2] );
								
								return true;
							}
							
							if (args.length == 3){
							
								// The display name is a single argument, so it can't contain
								// spaces.
								getConfig().createSection("ranks-players." + args[1]);

								getConfig().set("ranks-players."+ args[1] + ".display-name", args[2]);
								
								// "players" starts as an empty section. getStringList on a
								// non-list value returns an empty list, so the first addPlayer
								// still works and then replaces the section with a real list.
								getConfig().createSection("ranks-players."+ args[1] + ".players");
								
								saveConfig();
								
								user.sendMessage(ChatColor.GREEN + "You have added a list named " + args[1] + " with a display name of " + ChatColor.translateAlternateColorCodes('&', args[2]) );
								
								return true;
							}
							
						}
					}
			//ADD PLAYER//
					if (args[0].equalsIgnoreCase("addPlayer")){
						if (args.length == 1){
							user.sendMessage(ChatColor.RED + "Usage: /add addPlayer <ListName> <Player>");
							
							return true;
						}
						else{
							if (getConfig().get("ranks-players." + args[1]) != null){
								if (args.length == 2){
									user.sendMessage(ChatColor.RED + "Usage: /add addPlayer " + args[1] + " <Player>");
									
									return true;
								}
								
								if (args.length > 3){
									user.sendMessage(ChatColor.RED + "Usage: /add addPlayer " + args[1] + " " + args[2]);
									
									return true;
								}
								
								if (args.length == 3){
									// getStringList returns a list that must be set back for the
									// change to persist. Names aren't checked for duplicates, so
									// adding the same name twice stores it twice.
									List<String> players = getConfig().getStringList("ranks-players." + args[1] + ".players");
									
									players.add(args[2]);
									
									getConfig().set("ranks-players." + args[1] + ".players", players);
									
									saveConfig();
									
									user.sendMessage(ChatColor.GREEN + "Player " + args[2] + " was added the list: " + args[1] );
									return true;
								}
							}
							else{
								user.sendMessage(ChatColor.RED + "List " + args[1] + " doesn't exist!");
								
								return true;
							}
									
							
						}
					}
						
				}
			//REMOVE COMMAND//	
				if (cmd.getName().equalsIgnoreCase("remove")){
					if (args.length == 0){
						user.sendMessage(ChatColor.RED + "Usage: /remove (list | removePlayer)");
						
						return true;
					}
				//REMOVE LIST//			
					if (args[0].equalsIgnoreCase("list")){
					if (args.length == 1){
						user.sendMessage(ChatColor.RED + "Usage: /remove list <ListName>");
						
						return true;
						}	
					// As with /add, existence is tested before argument count, so args[1] is
					// always present at this point.
					if (getConfig().get("ranks-players." + args[1]) == null){
						
						user.sendMessage(ChatColor.RED + "List " + args[1] + " doesn't exist!");
						
						return true;
					}
					if (args.length > 2){
						user.sendMessage(ChatColor.RED + "Usage: /remove list " + args[1]);
						
						return true;
					}
					if (args.length == 2){
						if (getConfig().isConfigurationSection("ranks-players." + args[1])){
						
							// Setting the path to null deletes the whole group, including its
							// display name and player list.
							getConfig().set("ranks-players." + args[1], null);
						
							saveConfig();
						}
						user.sendMessage(ChatColor.GREEN + "You removed the list: " + ChatColor.WHITE + args[1]);
						
						return true;
						}
					}
				//REMOVE PLAYER//	
					if (args[0].equalsIgnoreCase("removePlayer")){
						if (args.length == 1){
							user.sendMessage(ChatColor.RED + "Usage: /remove removePlayer <ListName> <Player>");
							
							return true;
						}
						if (getConfig().get("ranks-players." + args[1]) == null){
							user.sendMessage(ChatColor.RED + "List " + args[1] + " doesn't exist!");
							
							return true;
						}
						if (args.length == 2){
							user.sendMessage(ChatColor.RED + "Usage: /remove removePlayer " + args[1] + " <Player>");
							
							return true;
						}
						if (args.length == 3){
							List<String> players = getConfig().getStringList("ranks-players." + args[1] + ".players");
							
							
							// Matching is case-sensitive. remove(Object) drops only the first
							// match, so [Steve, Steve] becomes [Steve].
							if (players.contains(args[2])){
							
								players.remove(args[2]);
								
								getConfig().set("ranks-players." + args[1] + ".players", players);
								
								saveConfig();
								
								user.sendMessage(ChatColor.GREEN + "Player " + args[2] +  " has been removed from the list " + args[1] );
								
								return true;
							}
							else{
								
								user.sendMessage(ChatColor.RED + args[2] + " isn't inside the list " + args[1] );
								
								return true;
							}
							
							
						}
						else{
							// Only the three-argument form removes anything. More arguments get
							// this hint, and unknown subcommands end at the final return.
							if (args.length > 3){
								user.sendMessage(ChatColor.RED + "Usage: /remove removePlayer " + args[1] +  " " + args[2]);
								
								return true;
							}
						}
					}
					
				}
				
			}
		}
		// Reached for unmatched subcommands or when the sender lacks both permissions. Nothing is
		// sent in that case.
		return true;
		
	}
	
}
