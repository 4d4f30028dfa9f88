// Stand-in for the Bukkit API: a world holds its blocks' data and metadata by x, y and z.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;

public class World {
    private final String name;
    public final Map<List<Integer>, BlockData> blocks = new HashMap<>();
    public final Map<List<Object>, Object> metadata = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        System.out.println("[sound] " + sound + " " + location);
    }
}
