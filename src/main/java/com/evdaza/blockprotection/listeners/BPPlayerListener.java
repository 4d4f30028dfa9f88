package com.evdaza.blockprotection.listeners;

import com.evdaza.blockprotection.BlockProtection;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Hands the player of every interaction to the block listener, which holds that player responsible
 * for the redstone, liquids and pistons that follow.
 */
public class BPPlayerListener implements Listener {
    BlockProtection pl;

    public BPPlayerListener(BlockProtection instance) {
        this.pl = instance;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        pl.blockListener.setUserNameOnTriggerRedstone(e.getPlayer());
    }
}
