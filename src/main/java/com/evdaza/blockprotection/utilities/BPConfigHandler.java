/*
 * Everything here is static. The constructor stores the plugin and loads the three files into
 * static fields, and every getter reads those fields, so no getter may run before an instance has
 * been built; a later instance replaces the earlier plugin and files. config and the friends list
 * can be reloaded and saved separately, while language is loaded once and never saved. Each getter
 * returns what the YAML holds at that moment, so a value set in memory takes effect without a
 * save.
 */
package com.evdaza.blockprotection.utilities;

import com.evdaza.blockprotection.BlockProtection;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Reads config.yml, language.yml and friendslist.yml from the data folder, each first copied out of
 * the jar when missing. Every message getter reads one key of language.yml.
 */
public class BPConfigHandler {
    protected static BlockProtection plugin;
    public static YamlConfiguration config;
    public static YamlConfiguration language;
    public static YamlConfiguration friendslist;

    public BPConfigHandler(BlockProtection plugin) {
        // Set before any load because file() resolves names against this plugin's data folder.
        BPConfigHandler.plugin = plugin;
        loadConfig();
        language = YamlConfiguration.loadConfiguration(file("language.yml"));
        loadFriendsList();
    }

    private static File file(String name) {
        File file = new File(plugin.getDataFolder(), name);
        if (!file.exists()) {
            // Runs only for a missing file, so an edited copy already in the data folder is never
            // overwritten.
            plugin.saveResource(name, false);
        }
        return file;
    }

    private static void save(YamlConfiguration yml, String name) {
        try {
            // Writes straight to the data folder without going through file(), and a failure is
            // only logged, so the caller gets no sign of it.
            yml.save(new File(plugin.getDataFolder(), name));
        } catch (IOException e) {
            plugin.log.severe("Could not save " + name + ": " + e);
        }
    }

    public static void loadConfig() {
        config = YamlConfiguration.loadConfiguration(file("config.yml"));
    }

    public static void saveConfig() {
        save(config, "config.yml");
    }

    public static void loadFriendsList() {
        friendslist = YamlConfiguration.loadConfiguration(file("friendslist.yml"));
    }

    public static void saveFriendsList() {
        save(friendslist, "friendslist.yml");
    }

    public static String noPermission() {
        // This and the other message getters give null when language.yml lacks the key, since no
        // defaults are attached to the loaded file.
        return language.getString("no-permission");
    }

    public static String alreadyOn() {
        return language.getString("already-on");
    }

    public static String turnedOn() {
        return language.getString("turned-on");
    }

    public static String alreadyOff() {
        return language.getString("already-off");
    }

    public static String turnedOff() {
        return language.getString("turned-off");
    }

    public static String blocksProtected() {
        return language.getString("blocks-protected");
    }

    public static String blocksNotProtected() {
        return language.getString("blocks-not-protected");
    }

    public static String notHaveFriendList() {
        return language.getString("not-have-friend-list");
    }

    public static String listCleared() {
        return language.getString("list-cleared");
    }

    public static String databaseSaved() {
        return language.getString("database-saved");
    }

    public static String areaProtected() {
        return language.getString("area-protected");
    }

    public static String ownedBy() {
        return language.getString("owned-by");
    }

    /**
     * "whitelist" protects only the listed blocks, "blacklist" all but the listed ones.
     */
    public static String useBlacklistOrWhitelist() {
        return config.getString("use-whitelist-or-blacklist");
    }

    public static List<String> getBlacklist() {
        return config.getStringList("blacklist");
    }

    public static List<String> getWhitelist() {
        return config.getStringList("whitelist");
    }

    public static boolean isDisabledWorld(String world) {
        // A missing disabled-worlds key gives an empty list, so no world is disabled.
        return config.getStringList("disabled-worlds").contains(world);
    }

    public static int radiusPlacedBlock() {
        // Gives 0 when the key is missing.
        return config.getInt("radius-placed-block");
    }

    public static String getUtilTool() {
        return config.getString("util-tool");
    }

    public static boolean protectOwnedFromTnt() {
        return config.getBoolean("protect-owned-from-tnt");
    }

    /**
     * "lava" reads "allow-lava-flow", "water" reads "allow-water-flow".
     */
    public static boolean allowLiquidFlow(String liquid) {
        // Gives false when the built key is missing, which includes any liquid name that has no
        // matching allow-...-flow key.
        return config.getBoolean("allow-" + liquid + "-flow");
    }

    /**
     * The names the player listed as friends, or null when the player has no list.
     */
    public static List<?> getFriendslist(String player) {
        return friendslist.getList(player);
    }
}
