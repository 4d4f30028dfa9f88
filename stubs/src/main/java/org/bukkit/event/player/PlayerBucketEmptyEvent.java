// Stand-in for the Bukkit API: a player empties a bucket onto a block.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Unlike Bukkit's event, this one carries no clicked face.
 */
public class PlayerBucketEmptyEvent extends Event {
    private final Player player;
    private final Block clicked;
    private final Material bucket;

    public PlayerBucketEmptyEvent(Player player, Block clicked, Material bucket) {
        this.player = player;
        this.clicked = clicked;
        this.bucket = bucket;
    }

    public Player getPlayer() {
        return player;
    }

    public Block getBlockClicked() {
        return clicked;
    }

    public Material getBucket() {
        return bucket;
    }
}
