/*
 * Starts and stops the plugin. onEnable sets up the logger and configuration, loads every world's
 * owners into worldDatabases, binds the four commands and registers five listeners, all of which
 * share this instance and read its public sets and maps. onDisable writes worldDatabases back to
 * disk. log is assigned first because BPDatabase reports read errors through it.
 */
package com.evdaza.blockprotection;

import com.evdaza.blockprotection.commands.BP;
import com.evdaza.blockprotection.commands.BPClear;
import com.evdaza.blockprotection.commands.BPSave;
import com.evdaza.blockprotection.commands.BPUse;
import com.evdaza.blockprotection.listeners.BPBlockListener;
import com.evdaza.blockprotection.listeners.BPPlayerListener;
import com.evdaza.blockprotection.utilities.BPDatabase;
import com.evdaza.blockprotection.utilities.WorldDatabase;
import com.evdaza.chestprotection.listeners.CPBlockListener;
import com.evdaza.chestprotection.listeners.CPPlayerListener;
import com.evdaza.chestprotection.listeners.CPWorldListener;
import com.evdaza.chestprotection.utilities.CPConfigHandler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class. Users holds the names of the players whose placed blocks get an owner,
 * UsersBypass the names that no protection stops, and worldDatabases each world's owners by world name.
 */
public class BlockProtection extends JavaPlugin {
    public Logger log;
    public Set<String> Users = new HashSet<>();
    public Set<String> UsersBypass = new HashSet<>();
    /**
     * Filled by database.load with one entry per world the server has at startup, and written back
     * in full by database.save.
     */
    public Map<String, WorldDatabase> worldDatabases = new HashMap<>();
    public BPDatabase database;
    public BPBlockListener blockListener;

    @Override
    public void onEnable() {
        log = getLogger();
        new CPConfigHandler(this);
        database = new BPDatabase(this);
        database.load();

        getCommand("bp").setExecutor(new BP(this));
        getCommand("bpclear").setExecutor(new BPClear(this));
        getCommand("bpsave").setExecutor(new BPSave(this));
        getCommand("bpuse").setExecutor(new BPUse(this));

        // Kept in a field, unlike the other listeners, because BPPlayerListener calls it through
        // pl.blockListener on every interaction, so it must be set before that listener is
        // registered.
        blockListener = new BPBlockListener(this);
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(blockListener, this);
        pm.registerEvents(new BPPlayerListener(this), this);
        pm.registerEvents(new CPBlockListener(this), this);
        pm.registerEvents(new CPPlayerListener(this), this);
        pm.registerEvents(new CPWorldListener(this), this);
    }

    @Override
    public void onDisable() {
        database.save();
    }
}
