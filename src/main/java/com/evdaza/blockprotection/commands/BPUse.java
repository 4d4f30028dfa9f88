/*
 * Handles bpuse, which lets a player with bp.use switch the use-whitelist-or-blacklist config
 * value between whitelist and blacklist. The config is reloaded before comparing, and after a
 * change it is saved and loaded again so the in-memory copy matches the file.
 */
package com.evdaza.blockprotection.commands;

import com.evdaza.blockprotection.BlockProtection;
import com.evdaza.blockprotection.utilities.BPConfigHandler;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BPUse implements CommandExecutor {
    BlockProtection pl;

    public BPUse(BlockProtection instance) {
        this.pl = instance;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

        if (!(sender instanceof Player)) {
            return true;
        }

        Player p = (Player) sender;

        String noperm = BPConfigHandler.noPermission();
        ChatColor YELLOW = ChatColor.YELLOW;

        // More than one argument is rejected before the command name or permission is checked, so
        // even players without bp.use see this error.
        if (args.length > 1) {
           p.sendMessage(ChatColor.RED + "[BlockProtection] Wrong type, available: whitelist or blacklist");
           return true;
        }

        if (cmd.getName().equalsIgnoreCase("bpuse")) {
            BPConfigHandler.loadConfig();

            if (!(p.hasPermission("bp.use"))) {
                p.sendMessage(YELLOW + noperm);
                return true;
            } else {
                if(args.length == 0) {
                    p.sendMessage(YELLOW + "[BlockProtection] Especify witch you want to consider: whitelist or blacklist");
                    return true;
                }

                String option = args[0];
                // The match is case-sensitive, so an argument such as Whitelist is rejected as a
                // wrong type.
                if(option.equals("blacklist") || option.equals("whitelist")) {

                    // Comparing against the freshly loaded value skips the write when nothing
                    // would change.
                    if (BPConfigHandler.useBlacklistOrWhitelist().equals(option)) {
                        // The chosen option is placed directly before the tag, giving for example
                        // blacklist[BlockProtection] Already setted.
                        p.sendMessage(YELLOW + args[0] + "[BlockProtection] Already setted");

                    } else {
                        // This changes only the in-memory config; saveConfig writes it to disk and
                        // loadConfig rereads it so later readers get the saved value.
                        BPConfigHandler.config.set("use-whitelist-or-blacklist", option);
                        BPConfigHandler.saveConfig();
                        BPConfigHandler.loadConfig();
                        p.sendMessage(YELLOW + args[0] + " " + "[BlockProtection] Changes done and reloaded");
                    }
                } else {
                    p.sendMessage(ChatColor.RED + "[BlockProtection] Wrong type, available: whitelist or blacklist");
                }

            }
        }
        return true;
    }
}
