// Stand-in for the Bukkit API: a player, here only a receiver of messages.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
}
