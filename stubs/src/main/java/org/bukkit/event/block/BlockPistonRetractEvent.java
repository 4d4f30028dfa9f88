// Stand-in for the Bukkit API: a piston retracts; the direction is the way a pulled block moves.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class BlockPistonRetractEvent extends BlockPistonEvent {
    public BlockPistonRetractEvent(Block piston, BlockFace direction) {
        super(piston, direction);
    }
}
