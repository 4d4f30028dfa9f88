// Stand-in for the Bukkit API: block and item types, by their 1.13+ names.
package org.bukkit;

import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Openable;

public enum Material {
    AIR, STONE, DIRT, GRASS_BLOCK, COBBLESTONE, OAK_PLANKS, OAK_LOG, GLASS, SAND, GRAVEL, OBSIDIAN,
    OAK_DOOR, IRON_DOOR, OAK_TRAPDOOR, CHEST, TRAPPED_CHEST, SHULKER_BOX, OAK_FENCE_GATE, LAVA, WATER,
    LAVA_BUCKET, WATER_BUCKET, PISTON, STICKY_PISTON, MOVING_PISTON, TNT, STICK, DIAMOND_PICKAXE;

    /** Doors, trapdoors and fence gates open and close; other blocks carry their type alone. */
    public BlockData createBlockData() {
        return name().endsWith("DOOR") || name().endsWith("FENCE_GATE") ? new Openable(this) : new BlockData(this);
    }
}
