/*
 * Handles the bp command for players holding bp.user by adding or removing their name in the
 * plugin's shared Users collection, which the replies report as block protection being on or off.
 * An argument of on or off sets the state explicitly and warns if it already holds, while any
 * other argument count flips it. All reply texts come from BPConfigHandler message getters.
 */
package com.evdaza.blockprotection.commands;

import com.evdaza.blockprotection.BlockProtection;
import com.evdaza.blockprotection.utilities.BPConfigHandler;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BP implements CommandExecutor {
    BlockProtection pl;

    public BP(BlockProtection instance) {

        this.pl = instance;
    }

    @Override
    public boolean onCommand(final CommandSender sender,
                             final Command cmd, final String commandLabel, final String[] args) {
        // The sender type is checked before the permission, so a console sender always gets the
        // player-only notice.
        if (cmd.getName().equalsIgnoreCase("bp")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(ChatColor.YELLOW + "You have to be a player to use this command");
                return true;
            } else if(!(sender.hasPermission("bp.user"))) {
                sender.sendMessage(ChatColor.YELLOW + BPConfigHandler.noPermission());
                return true;
            } else {
                Player p = (Player) sender;
                String player = p.getName();

                // Exactly one argument that is neither on nor off matches no branch and ends
                // silently with true; zero, two or more arguments fall through to the toggle
                // below.
                if (args.length == 1) {
                    if (args[0].equalsIgnoreCase("on")) {
                        if (pl.Users.contains(player)) {
                            p.sendMessage(ChatColor.YELLOW + BPConfigHandler.alreadyOn());
                            return true;
                        }
                        p.sendMessage(ChatColor.YELLOW + BPConfigHandler.turnedOn());
                        pl.Users.add(player);

                    } else if (args[0].equalsIgnoreCase("off")) {
                        if (!pl.Users.contains(player)) {
                            p.sendMessage(ChatColor.YELLOW + BPConfigHandler.alreadyOff());
                            return true;
                        }
                        p.sendMessage(ChatColor.YELLOW + BPConfigHandler.turnedOff());
                        pl.Users.remove(player);
                    }
                } else {
                    // Membership is keyed by name, so a second bp with no arguments undoes the
                    // first: an absent name is added, a present one removed.
                    if (pl.Users.contains(player)) {
                        pl.Users.remove(player);
                        p.sendMessage(ChatColor.YELLOW + BPConfigHandler.blocksNotProtected());
                    } else {
                        pl.Users.add(player);
                        p.sendMessage(ChatColor.YELLOW + BPConfigHandler.blocksProtected());
                    }
                }
            }
        }
        // Returning true on every path keeps Bukkit from printing the command's usage text.
        return true;
    }
}
