/*
 * A small loan plugin for a Bukkit server: players borrow a fixed amount by clicking a block in a
 * one-row chest menu, and each player's state lives in the plugin config under "Spelers.<name>" as
 * Lenen (may borrow) and Geleend (amount in thousands). Joining seeds these two keys. /leen opens
 * the menu when Lenen is true, and onClick records the chosen loan, hands out items and sets Lenen
 * false. /leeninfo and /leenme read the keys, and /leenremove resets them. Every handler uses the
 * single menu built in onEnable, and the config is saved after each change.
 */
package me.lorlavex.MinetopiaLeen;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	
	/**
	 * One inventory instance shared by every player. onClick recognises the menu by comparing
	 * against this exact object, and it stays null until onEnable has run.
	 */
	public Inventory leenmenu;
	
	public void onEnable() {
		
        // Registering this object as listener is what routes join and click events to
        // onPlayerJoins and onClick.
        Bukkit.getServer().getPluginManager().registerEvents(this, this);
        // No holder and 9 slots gives a single row; '&' codes in the title are turned into colour
        // codes.
        leenmenu = Bukkit.getServer().createInventory(null, 9, ChatColor.translateAlternateColorCodes('&', "&6&lKies een bedrag!"));		
        
        // With copyDefaults on, saving writes any bundled default values into the config file on
        // disk.
        getConfig().options().copyDefaults(true);
        saveConfig();
        
        ItemStack d = new ItemStack(Material.DIAMOND_BLOCK);
        ItemMeta dm = d.getItemMeta();
        dm.setDisplayName(ChatColor.GREEN + "€100K Lenen");
        d.setItemMeta(dm);
        ItemStack e = new ItemStack(Material.EMERALD_BLOCK);
        ItemMeta em = e.getItemMeta();
        em.setDisplayName(ChatColor.GREEN + "€50K Lenen");
        e.setItemMeta(em);
        ItemStack i = new ItemStack(Material.IRON_BLOCK);
        ItemMeta im = i.getItemMeta();
        im.setDisplayName(ChatColor.GREEN + "€25K Lenen");
        i.setItemMeta(im);
        
        // Slots 1, 4 and 7 spread the three blocks across the row; onClick matches by material,
        // not slot, so these positions can move freely.
        leenmenu.setItem(1, d);
        leenmenu.setItem(4, e);
        leenmenu.setItem(7, i);
        
    }
    
    /**
     * Writes the in-memory config, including all player loan entries, to disk on shutdown.
     */
    public void onDisable() {
    	getConfig().options().copyDefaults(true);
    	getConfig().options().copyDefaults();
    	saveConfig();
    	
    }
    
    @EventHandler
    public void onPlayerJoins(PlayerJoinEvent e) {
    	
    	Player p = e.getPlayer(); //Kijk wie in join
    	String name = p.getName(); //Sla spelers naam op
    	
    	// The contains check keeps a returning player's existing loan from being reset; keys are
    	// player names, so a changed name gets a fresh entry.
    	if(!(getConfig().contains("Spelers." + name))) {
    		
    		getConfig().set("Spelers." + p.getName() + ".Lenen", true);
    		getConfig().set("Spelers." + p.getName() + ".Geleend", 0);
    		saveConfig();
    	}
    	
    }
    
    /**
     * Every path returns true, so Bukkit never falls back to printing a command's usage text.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String args[]) {
    	
    	// The console is rejected for all commands here, the admin commands included.
    	if (!(sender instanceof Player)) {
    		sender.sendMessage(ChatColor.RED + "Alleen voor spelers!");
    		return true;
    	}
    	Player p = (Player) sender; //Kijk wie er onCommand gaat
        
    	if (cmd.getName().equalsIgnoreCase("leen")) {
    	

    		 // getBoolean yields false for a missing path, so a player with no entry lands in the
    		 // "already borrowed" branch.
    		 if (getConfig().getBoolean("Spelers." + (p.getName()) + ".Lenen")) {
    			 
    			  p.sendMessage(ChatColor.GREEN + "Leen menu wordt geopend!");
    			  p.openInventory(leenmenu);
    			  
    			  // Lenen is set back to true two steps later, so opening the menu alone does not
    			  // lock borrowing; it only becomes false when onClick handles a chosen block, and
    			  // closing the menu without clicking leaves the player free to borrow.
    			  getConfig().set("Spelers." + (p.getName()) + ".Lenen", false);
    			  
    			  getConfig().getInt("Spelers." + (p.getName()) + ".Geleend", 0);
    			  
    			  getConfig().set("Spelers." + (p.getName()) + ".Lenen", true);
    			  saveConfig();
    			  
    		 } else {
    				 
    				if (!getConfig().getBoolean("Spelers." + (p.getName()) + ".Lenen")) {
    				
    					p.sendMessage(ChatColor.RED + "Je hebt al geld geleend!");
    					p.sendMessage(ChatColor.GREEN + "Betaal je lening eerst af aan een belasting inner om weer te kunnen lenen!");
    					return true;
    				} 
    		}

    	}
    	
    	// A successful /leen does not return early; it reaches the final return because no later
    	// command name can match.
    	if (cmd.getName().equalsIgnoreCase("leeninfo")) {
    		
    		    if (!sender.hasPermission("minetopialeen.leeninfo")) {
    	        
    			p.sendMessage(ChatColor.RED + "Hier heb jij geen toestemming voor! Eerst vragen.");
    	        return true;
    	    }
    	    if (args.length == 0) {
    	    	
    	      p.sendMessage(ChatColor.RED + "Gebruik: /leeninfo <Speler>!");
    	      return true;
    	    } 
    	    // getPlayer only finds online players, so the config entries of offline players cannot
    	    // be viewed here.
    	    Player target = Bukkit.getServer().getPlayer(args[0]);
    	    if (target == null) {
    	    	
    	    	p.sendMessage(ChatColor.RED + "Kan de speler " + args[0] + " niet vinden!");
    	    	return true;
    	    }
			p.sendMessage(ChatColor.GREEN + "================" + ChatColor.GOLD + " Info " + target.getName() + ChatColor.GREEN + " ================");
    	    p.sendMessage(ChatColor.GREEN + "Mag hij weer lenen: " + ChatColor.RED + getConfig().getBoolean("Spelers." + (target.getName()) + ".Lenen"));	    
    	    // Geleend holds 100, 50 or 25 as set by onClick, shown with a "k" suffix, e.g. 50
    	    // prints "50k"; getInt gives 0 when the key is missing.
    	    p.sendMessage(ChatColor.GREEN + "Wat heeft hij geleend: " + ChatColor.RED + getConfig().getInt("Spelers." + (target.getName()) + ".Geleend") + "k");
    	    p.sendMessage(ChatColor.GREEN + "================" + ChatColor.GOLD + " Info " + target.getName() + ChatColor.GREEN + " ================");
    	    return true;

    	  }
    	
    	if (cmd.getName().equalsIgnoreCase("leenremove")) {
    		
    		    if (!sender.hasPermission("minetopialeen.leenremove")) {
    	        
    			p.sendMessage(ChatColor.RED + "Hier heb jij geen toestemming voor! Eerst vragen.");
    	        return true;
    	    }
    	    if (args.length == 0) {
    	    	
    	      p.sendMessage(ChatColor.RED + "Gebruik: /leenremove <Speler>!");
    	      return true;
    	    } 
    	    Player target = Bukkit.getServer().getPlayer(args[0]);
    	    if (target == null) {
    	    	
    	    	p.sendMessage(ChatColor.RED + "Kan de speler " + args[0] + " niet vinden!");
    	    	return true;
    	    }
    	    
    	    target.sendMessage(ChatColor.GREEN + "Je kan nu weer geld lenen!");
			p.sendMessage(ChatColor.GREEN + "Verwijder de lening van " + target.getName() + "!");
			p.sendMessage(ChatColor.GREEN + target.getName() + " Kan nu weer geld lenen!");
		  
    	    // Restores the same values the join handler seeds, which re-opens /leen for the
    	    // target.
    	    getConfig().set("Spelers." + (target.getName()) + ".Lenen", true);
    	    getConfig().set("Spelers." + (target.getName()) + ".Geleend", 0);
    	    saveConfig();

    	    return true;
    	  } 
    	
    	// No permission check: any player can read their own entry.
    	if (cmd.getName().equalsIgnoreCase("leenme")) {
    		

			p.sendMessage(ChatColor.GREEN + "================" + ChatColor.GOLD + " Info " + p.getName() + ChatColor.GREEN + " ================");
    	    p.sendMessage(ChatColor.GREEN + "Mag ik Lenen: " + ChatColor.RED + getConfig().getBoolean("Spelers." + (p.getName()) + ".Lenen"));
    	    p.sendMessage(ChatColor.GREEN + "Wat heb ik Geleend: " + ChatColor.RED + getConfig().getInt("Spelers." + (p.getName()) + ".Geleend") + "k");
    	    p.sendMessage(ChatColor.GREEN + "================" + ChatColor.GOLD + " Info " + p.getName() + ChatColor.GREEN + " ================");
    	    return true;
    	}
    	
    	if (cmd.getName().equalsIgnoreCase("minetopialeen")) {
    		
    		// Without the help permission only the two player commands are listed; with it, all
    		// four commands appear.
    		if (!sender.hasPermission("minetopialeen.help")) {

    			p.sendMessage(ChatColor.GREEN + "================" + ChatColor.GOLD + " MinetopiaLeen Help " + ChatColor.GREEN + "================");
    			p.sendMessage(ChatColor.YELLOW + "/leen " + ChatColor.GRAY + "- Gebruik dit om geld te lenen.");
    			p.sendMessage(ChatColor.YELLOW + "/leenme " + ChatColor.GRAY + "- Kijk wat je hebt geleend.");
    			p.sendMessage(ChatColor.GREEN + "================" + ChatColor.GOLD + " MinetopiaLeen Help " + ChatColor.GREEN + "================");
    			return true;
    		} else {
    			
    			p.sendMessage(ChatColor.GREEN + "================" + ChatColor.GOLD + " MinetopiaLeen Help " + ChatColor.GREEN + "================");
    			p.sendMessage(ChatColor.YELLOW + "/leen " + ChatColor.GRAY + "- Gebruik dit om geld te lenen.");
    			p.sendMessage(ChatColor.YELLOW + "/leeninfo " + ChatColor.GRAY + "- Kijk wie er al geld geleend heeft.");
    			p.sendMessage(ChatColor.YELLOW + "/leenme " + ChatColor.GRAY + "- Kijk wat je hebt geleend.");
    			p.sendMessage(ChatColor.YELLOW + "/leenremove " + ChatColor.GRAY + "- Gebruik dit om een lening te verwijderen.");
    			p.sendMessage(ChatColor.GREEN + "================" + ChatColor.GOLD + " MinetopiaLeen Help " + ChatColor.GREEN + "================");
    		}
    	}
	return true;
    }
    
    @EventHandler
    public void onClick(InventoryClickEvent e) {
    	
        // Amounts written to Geleend, in thousands, matching the €100K, €50K and €25K labels on
        // the menu items.
        int diamond = 100;
        int emerald = 50;
        int iron = 25;
    	
        // getInventory is the top inventory of the open view, so clicks in the player's own
        // inventory while the menu is open also pass this test and are cancelled too.
        if(leenmenu.equals(e.getInventory())) {
        	e.setCancelled(true);
        	// Raw slots 0 to 8 belong to the menu; clicks outside the window give a negative raw
        	// slot and clicks in the player's own inventory give 9 or more, so e.g. clicking one's
        	// own diamond block at raw slot 20 stops here.
        	if(e.getRawSlot() < 0 || e.getRawSlot() >= leenmenu.getSize() || e.getCurrentItem() == null) {
        		return;
        	}
        	// Lenen is not checked in this handler; the gate is the /leen command, which opens the
        	// menu only when borrowing is allowed.
        	if(e.getCurrentItem().getType().equals(Material.DIAMOND_BLOCK)) {
        		e.setCancelled(true);
        		e.getWhoClicked().sendMessage(ChatColor.GREEN + "Je hebt " + ChatColor.GOLD + "€100k " + ChatColor.GREEN + "geleent bij de bank!");
        		e.getWhoClicked().closeInventory();
        		// The loan is paid out as 20 diamond blocks added to the player's own inventory.
        		e.getWhoClicked().getInventory().addItem(new ItemStack(Material.DIAMOND_BLOCK, 20));
        		Player p = (Player) e.getWhoClicked();
        		// Locking borrowing and recording the amount before saving is what later makes
        		// /leen refuse and /leeninfo show the loan.
        		getConfig().set("Spelers." + p.getName() + ".Lenen", false);
        		getConfig().set("Spelers." + p.getName() + ".Geleend", diamond);
        		saveConfig(); 
        		e.getWhoClicked().closeInventory();
        	}     
        	  
        	if(leenmenu.equals(e.getInventory())) {
        		if(e.getCurrentItem().getType().equals(Material.EMERALD_BLOCK)) {
        			e.setCancelled(true);
        			e.getWhoClicked().sendMessage(ChatColor.GREEN + "Je hebt " + ChatColor.GOLD + "€50k " + ChatColor.GREEN + "geleent bij de bank!");
        			e.getWhoClicked().closeInventory();
        			// The €50K choice pays out 50 emerald blocks.
        			e.getWhoClicked().getInventory().addItem(new ItemStack(Material.EMERALD_BLOCK, 50));
            		Player p = (Player) e.getWhoClicked();
            		getConfig().set("Spelers." + p.getName() + ".Lenen", false);
            		getConfig().set("Spelers." + p.getName() + ".Geleend", emerald);
            		saveConfig(); 
            		e.getWhoClicked().closeInventory();
        		}
        		
        		if(leenmenu.equals(e.getInventory())) {
            		if(e.getCurrentItem().getType().equals(Material.IRON_BLOCK)) {
            			e.setCancelled(true);
            			e.getWhoClicked().sendMessage(ChatColor.GREEN + "Je hebt " + ChatColor.GOLD + "€25k " + ChatColor.GREEN + "geleent bij de bank!");
            			e.getWhoClicked().closeInventory();
            			// The €25K choice pays out 50 iron blocks.
            			e.getWhoClicked().getInventory().addItem(new ItemStack(Material.IRON_BLOCK, 50));
                		Player p = (Player) e.getWhoClicked();
                		getConfig().set("Spelers." + p.getName() + ".Lenen", false);
                		// Records 25 as the borrowed amount; the save on the next line persists
                		// it, as in the other two branches.
                		getConfig().set("Spelers." + p.getName() + ".Geleend", iron);
                		saveConfig(); 
                		e.getWhoClicked().closeInventory();
            		}
        		}
        	}
        }
    }
}
