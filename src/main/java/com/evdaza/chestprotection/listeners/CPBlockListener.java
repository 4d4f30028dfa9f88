/*
 * Keeps the plugin instance and registers a block-place handler, which runs only for uncancelled
 * events and currently does nothing.
 */
package com.evdaza.chestprotection.listeners;

import com.evdaza.blockprotection.BlockProtection;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class CPBlockListener implements Listener {
	BlockProtection pl;
	
	public CPBlockListener(BlockProtection instance) {
        this.pl = instance;
    }
	
	@EventHandler(ignoreCancelled = true)		
	public void onBlockPlace(BlockPlaceEvent e) 
	{	
		//Unused
	}
}
