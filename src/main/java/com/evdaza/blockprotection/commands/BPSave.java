/*
 * Handles bpsave, which lets any sender with bp.admin, console included, flush the plugin's
 * database through its save method and then confirm the save.
 */
package com.evdaza.blockprotection.commands;

import com.evdaza.blockprotection.BlockProtection;
import com.evdaza.blockprotection.utilities.BPConfigHandler;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class BPSave implements CommandExecutor  {


    BlockProtection plugin;

    public BPSave(BlockProtection blockProtection) {
        this.plugin = blockProtection;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {

        String noperm = BPConfigHandler.noPermission();
        ChatColor YELLOW = ChatColor.YELLOW;

        if (command.getName().equalsIgnoreCase("bpsave")) {
            if (!sender.hasPermission("bp.admin")) {
                sender.sendMessage(YELLOW + noperm);
                return true;
            }
            // The confirmation is sent only after save returns, so an exception here leaves the
            // sender without a reply.
            plugin.database.save();

            sender.sendMessage(YELLOW + BPConfigHandler.databaseSaved());
            return true;
        }
        // Returning false for another command name makes Bukkit show that command's registered
        // usage.
        return false;
    }
}
