/*
 * Reads settings for each kind of block by building keys from a name such as "door". Messages come
 * from the language config, and flags and timers come from the main config, through statics
 * inherited from the parent handler.
 */
package com.evdaza.chestprotection.utilities;

import com.evdaza.blockprotection.BlockProtection;
import com.evdaza.blockprotection.utilities.BPConfigHandler;

public class CPConfigHandler extends BPConfigHandler {
	public CPConfigHandler(BlockProtection plugin)
	{
		super(plugin);
		CPConfigHandler.plugin = plugin;
	}
	
	public static String somethingIsLocked(String thing) { 
		return language.getString(thing + "-locked");
	}
	public static boolean blockSomething(String thing) { 
		return config.getBoolean("block-" + thing + "-from-others");
		}
	/**
	 * The value is in seconds; the listener treats -1 as disabled.
	 */
	public static int closeSomething(String thing) {
		return config.getInt("close-" + thing + "-after");
	}
	public static boolean logItens() {
		return config.getBoolean("log-itens");
	}
}
