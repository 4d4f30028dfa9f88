// Stand-in for the Bukkit API: the sounds the plug-in plays.
package org.bukkit;

public enum Sound {
    BLOCK_WOODEN_DOOR_CLOSE, BLOCK_WOODEN_TRAPDOOR_CLOSE, BLOCK_FENCE_GATE_CLOSE
}
