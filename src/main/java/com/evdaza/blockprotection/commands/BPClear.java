/*
 * Handles bpclear, which deletes the calling player's entry from the friends list file. The list
 * is reloaded from disk before the lookup and saved right after the entry is removed, so the
 * change is written at once. Only players with bp.friend who pass no arguments reach it.
 */
package com.evdaza.blockprotection.commands;

import com.evdaza.blockprotection.BlockProtection;
import com.evdaza.blockprotection.utilities.BPConfigHandler;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BPClear implements CommandExecutor {
    BlockProtection pl;

    public BPClear(BlockProtection instance) {
        this.pl = instance;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        // Console senders, and calls with any arguments, are dropped without a reply.
        if (!(sender instanceof Player)) {
            return true;
        }

        Player p = (Player) sender;
        String player = p.getName();

        String noperm = BPConfigHandler.noPermission();
        ChatColor YELLOW = ChatColor.YELLOW;

        if (args.length > 1) {
        return true;
        }


        if (cmd.getName().equalsIgnoreCase("bpclear")) {
            // Reloading first makes the null check see the file's current content rather than a
            // stale in-memory copy.
            BPConfigHandler.loadFriendsList();
            if (args.length > 0) {
                return true;
            } else if ((p.hasPermission("bp.friend"))) {

                if (BPConfigHandler.getFriendslist(player) == null) {
                    p.sendMessage(YELLOW + BPConfigHandler.notHaveFriendList());
                } else {
                    // Setting a Bukkit configuration path to null removes it, so the player's
                    // whole list disappears, not just its items.
                    BPConfigHandler.friendslist.set(player, null);
                    p.sendMessage(YELLOW + BPConfigHandler.listCleared());
                    BPConfigHandler.saveFriendsList();
                }
            }else{
                p.sendMessage(YELLOW + noperm);
                return true;
            }
        }
        return true;
    }
}
