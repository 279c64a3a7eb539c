// Stand-in for the Bukkit API: an online player, whose messages and inventories the console prints.
package org.bukkit.entity;

import java.io.PrintStream;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player implements CommandSender {

	private final String name;
	private final PrintStream out;
	private final Inventory inventory = new Inventory(36, "holds");
	private Inventory openInventory;
	private boolean op;

	public Player(String name, PrintStream out) {
		this.name = name;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	/**
	 * Any permission is granted exactly when the player is op; Bukkit checks the permission's own
	 * defaults.
	 */
	public boolean hasPermission(String permission) {
		return op;
	}

	public void sendMessage(String message) {
		out.println("[" + name + "] " + ChatColor.stripColor(message));
	}

	public Inventory getInventory() {
		return inventory;
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		sendMessage("opens " + inventory);
	}

	public void closeInventory() {
		openInventory = null;
		sendMessage(inventory.toString());
	}
}
