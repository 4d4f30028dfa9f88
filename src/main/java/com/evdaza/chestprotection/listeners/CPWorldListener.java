package com.evdaza.chestprotection.listeners;

import com.evdaza.blockprotection.BlockProtection;

import org.bukkit.event.Listener;

/**
 * Keeps the plugin instance only; it declares no event handlers.
 */
public class CPWorldListener implements Listener {
	BlockProtection pl;
	
	public CPWorldListener(BlockProtection instance) {
        this.pl = instance;
    }
	
}
