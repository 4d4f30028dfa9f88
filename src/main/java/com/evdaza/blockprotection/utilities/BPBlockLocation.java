/*
 * Serves as the hash key of a WorldDatabase. equals and hashCode both cover the world name and all
 * three coordinates, so a location rebuilt from a line of a world file finds the same entry as one
 * made from the live block.
 */
package com.evdaza.blockprotection.utilities;

import java.util.Objects;

import org.bukkit.block.Block;

/**
 * The world name and x, y, z of a block; equal locations key the same database entry.
 */
public class BPBlockLocation {
    private final String world;
    private final int x, y, z;

    public BPBlockLocation(Block block) {
        this(block.getWorld().getName(), block.getX(), block.getY(), block.getZ());
    }

    public BPBlockLocation(String world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public String getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BPBlockLocation)) {
            return false;
        }
        BPBlockLocation other = (BPBlockLocation) o;
        // Matches only other BPBlockLocation objects, and the world names must match exactly, case
        // included.
        return world.equals(other.world) && x == other.x && y == other.y && z == other.z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world, x, y, z);
    }
}
