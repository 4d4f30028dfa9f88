// Stand-in for the Bukkit API: a view of one place in a world; the world holds what is there.
package org.bukkit.block;

import java.util.List;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;

public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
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

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Block getRelative(int modX, int modY, int modZ) {
        return world.getBlockAt(x + modX, y + modY, z + modZ);
    }

    public Block getRelative(BlockFace face) {
        return getRelative(face.getModX(), face.getModY(), face.getModZ());
    }

    public Material getType() {
        return getBlockData().getMaterial();
    }

    public void setType(Material type) {
        setBlockData(type.createBlockData());
    }

    /** A copy: a change shows in the world once it is set back with setBlockData. */
    public BlockData getBlockData() {
        BlockData data = world.blocks.get(List.of(x, y, z));
        return data == null ? Material.AIR.createBlockData() : data.clone();
    }

    public void setBlockData(BlockData data) {
        world.blocks.put(List.of(x, y, z), data.clone());
    }

    /**
     * Keeps one value per key and place, where Bukkit keeps one for each owning plug-in.
     */
    public void setMetadata(String key, FixedMetadataValue value) {
        world.metadata.put(List.of(x, y, z, key), value);
    }

    public boolean hasMetadata(String key) {
        return world.metadata.containsKey(List.of(x, y, z, key));
    }

    /**
     * The owner is ignored here, unlike Bukkit, which removes only that plug-in's value.
     */
    public void removeMetadata(String key, JavaPlugin owner) {
        world.metadata.remove(List.of(x, y, z, key));
    }
}
