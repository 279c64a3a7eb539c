// Stand-in for the Bukkit API: whoever types a command.
package org.bukkit.command;

public interface CommandSender {

	default boolean hasPermission(String permission) {
		return true;
	}

	void sendMessage(String message);
}
