/*
 * Moves owner maps between disk and BlockProtection.worldDatabases. load builds a new
 * WorldDatabase for each world the server has and replaces that world's entry, and save rewrites
 * one file per map entry. Until load runs, worldDatabases is empty.
 */
package com.evdaza.blockprotection.utilities;

import com.evdaza.blockprotection.BlockProtection;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.World;

/**
 * Keeps each world's database in the data folder as &lt;world&gt;.txt, one block a line: "x y z owner".
 */
public class BPDatabase {
    BlockProtection pl;

    public BPDatabase(BlockProtection instance) {
        this.pl = instance;
    }

    private File file(String world) {
        return new File(pl.getDataFolder(), world + ".txt");
    }

    /**
     * Loads every world's database; a world with no file yet starts empty.
     */
    public void load() {
        for (World world : pl.getServer().getWorlds()) {
            WorldDatabase database = new WorldDatabase();
            File file = file(world.getName());
            try {
                if (file.exists()) {
                    for (String line : Files.readAllLines(file.toPath())) {
                        // A line such as "10 64 -3 alice" splits into four parts, with the owner
                        // last. A line with fewer parts, or whose first three parts are not
                        // integers, throws an unchecked exception, which the IOException catch
                        // below does not take.
                        String[] p = line.split(" ");
                        database.put(new BPBlockLocation(world.getName(), Integer.parseInt(p[0]),
                                Integer.parseInt(p[1]), Integer.parseInt(p[2])), p[3]);
                    }
                }
            } catch (IOException e) {
                pl.log.severe("Could not load " + file + ": " + e);
            }
            pl.worldDatabases.put(world.getName(), database);
        }
    }

    public void save() {
        for (Map.Entry<String, WorldDatabase> world : pl.worldDatabases.entrySet()) {
            StringBuilder text = new StringBuilder();
            world.getValue().forEach((loc, owner) -> text.append(loc.getX()).append(' ').append(loc.getY())
                    .append(' ').append(loc.getZ()).append(' ').append(owner).append('\n'));
            try {
                // Replaces the whole file, so an owner removed from the map is gone from disk
                // after the next save.
                Files.writeString(file(world.getKey()).toPath(), text);
            } catch (IOException e) {
                pl.log.severe("Could not save " + file(world.getKey()) + ": " + e);
            }
        }
    }
}
