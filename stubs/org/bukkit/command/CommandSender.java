// Stand-in for the Bukkit API: whoever can receive messages and run commands.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
