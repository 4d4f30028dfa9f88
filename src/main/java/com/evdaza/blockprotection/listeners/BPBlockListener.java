/*
 * Guards player-owned blocks by reacting to Bukkit block events and consulting the plugin's
 * per-world map from block location to owner name. Placing a block records its owner, and the
 * neighbouring blocks too, when no protected block lies within the configured radius; breaking one
 * drops its record unless a protected block lies nearby. Bucket use, liquid flow, explosions and
 * pistons are stopped or trimmed when they would touch owned blocks. Every check goes through
 * isProtected, which lets the owner, the owner's friends and bypass users through. Liquid-flow and
 * piston checks judge against the player last stored by setUserNameOnTriggerRedstone, state shared
 * across events.
 */
package com.evdaza.blockprotection.listeners;

import com.evdaza.blockprotection.BlockProtection;
import com.evdaza.blockprotection.utilities.BPBlockLocation;
import com.evdaza.blockprotection.utilities.BPConfigHandler;
import com.evdaza.blockprotection.utilities.WorldDatabase;

import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;

public class BPBlockListener implements Listener {
    BlockProtection pl;
    /**
     * Set only from outside through setUserNameOnTriggerRedstone and kept across events, so the
     * flow and piston checks use whoever was stored last, not necessarily whoever caused the
     * event.
     */
    private Player PlayerInfo;

    public BPBlockListener(BlockProtection instance) {
        pl = instance;
    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent e) {
        boolean isDisabledWorld = BPConfigHandler.isDisabledWorld(e.getBlock().getWorld().getName());
        if (isDisabledWorld == false) {

            String player = e.getPlayer().getName();
            Block block = e.getBlock();
            Block blockPlaced = e.getBlockPlaced();
            // Computed before the loop over the same cube, so when any neighbour is protected the
            // claiming branch below never runs, and no neighbours are claimed ahead of a protected
            // one found later in the scan.
            boolean showMessage = isProtectedRelativeRadius(block, player);

            int radius = BPConfigHandler.radiusPlacedBlock();
            // Visits the cube around the block minus its centre; with radius 1 that is 3*3*3 - 1 =
            // 26 neighbours, and with radius 0 the loop only reaches the skipped centre.
            for (int x = -radius; x <= radius; x++) {
                for (int y = -radius; y <= radius; y++) {
                    for (int z = -radius; z <= radius; z++) {
                        if (x == 0 && y == 0 && z == 0) {
                            continue;
                        }

                        Block blockAround = block.getRelative(x, y, z);

                        if (isProtected(blockAround, player)) {
                            e.setCancelled(true);
                            showMessage = true;
                        } else if (!showMessage && pl.Users.contains(player)) {
                            String blockID = blockPlaced.getType().name();
                            if (BPConfigHandler.useBlacklistOrWhitelist().equals("blacklist")) {
                                if (!BPConfigHandler.getBlacklist().contains(blockID.toUpperCase())) {
                                    BPBlockLocation blockLoc = new BPBlockLocation(blockAround);
                                    pl.worldDatabases.get(blockLoc.getWorld()).putIfAbsent(blockLoc, e.getPlayer().getName());
                                }
                            } else if (BPConfigHandler.useBlacklistOrWhitelist().equals("whitelist")) {
                                if (BPConfigHandler.getWhitelist().contains(blockID.toUpperCase())) {
                                    BPBlockLocation blockLoc = new BPBlockLocation(blockAround);
                                    pl.worldDatabases.get(blockLoc.getWorld()).putIfAbsent(blockLoc, e.getPlayer().getName());
                                }
                            }
                        }
                    }
                }
            }
            // A protected neighbour has already cancelled the event, so only the message is left
            // to send.
            if (showMessage) {
                e.getPlayer().sendMessage(ChatColor.YELLOW + BPConfigHandler.areaProtected());
                return;
            } else {
                if (isProtected(blockPlaced, player)) {
                    e.setCancelled(true);
                    return;
                }

                // Unlike the neighbour claims, put overwrites any earlier owner of this spot.
                // Blacklisted types are skipped, whitelist mode records only listed types, and any
                // other mode setting records nothing.
                if (pl.Users.contains(player)) {
                    String blockID = blockPlaced.getType().name();
                    if (BPConfigHandler.useBlacklistOrWhitelist().equals("blacklist")) {
                        if (BPConfigHandler.getBlacklist().contains(blockID.toUpperCase())) {
                            return;
                        }
                        BPBlockLocation blockLoc = new BPBlockLocation(blockPlaced);
                        pl.worldDatabases.get(blockLoc.getWorld()).put(blockLoc, e.getPlayer().getName());
                    } else if (BPConfigHandler.useBlacklistOrWhitelist().equals("whitelist")) {
                        if (BPConfigHandler.getWhitelist().contains(blockID.toUpperCase())) {
                            BPBlockLocation blockLoc = new BPBlockLocation(blockPlaced);
                            pl.worldDatabases.get(blockLoc.getWorld()).put(blockLoc, e.getPlayer().getName());
                        }
                        return;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    /**
     * True only when the spot has an owner other than the player, the player is not on that
     * owner's friends list and not in UsersBypass. An unowned spot or the player's own block gives
     * false.
     */
    private boolean isProtected(Block relative, String player) {
        BPBlockLocation blockLoc = new BPBlockLocation(relative);
        WorldDatabase database = pl.worldDatabases.get(blockLoc.getWorld());
        if (database.containsKey(blockLoc)) {
            String blockowner = database.get(blockLoc);
            if (!blockowner.equals(player)) {
                if (isFriendOf(player, blockowner)) {
                    return false;
                }
                if (pl.UsersBypass.contains(player)) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * A null friends list counts as no friends rather than failing.
     */
    private boolean isFriendOf(String player, String owner) {
        if (BPConfigHandler.getFriendslist(owner) != null && BPConfigHandler.getFriendslist(owner).contains(player)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same cube scan as the placement loop but stops at the first protected neighbour; the centre
     * block itself is left to the caller's isProtected.
     */
    private boolean isProtectedRelativeRadius(Block block, String player) {
        int radius = BPConfigHandler.radiusPlacedBlock();
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    if (x == 0 && y == 0 && z == 0) {
                        continue;
                    }
                    if (isProtected(block.getRelative(x, y, z), player)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent e) {
        boolean isDisabledWorld = BPConfigHandler.isDisabledWorld(e.getBlock().getWorld().getName());
        if (isDisabledWorld == false) {

            Block block = e.getBlock();
            String player = e.getPlayer().getName();
            BPBlockLocation blockLoc = new BPBlockLocation(e.getBlock());
            WorldDatabase database = pl.worldDatabases.get(blockLoc.getWorld());

            boolean showMessage = false;
            String blockowner = null;
            int radius = BPConfigHandler.radiusPlacedBlock();
            for (int x = -radius; x <= radius; x++) {
                for (int y = -radius; y <= radius; y++) {
                    for (int z = -radius; z <= radius; z++) {
                        if (x == 0 && y == 0 && z == 0) {
                            continue;
                        }

                        Block blockAround = block.getRelative(x, y, z);

                        // The scan does not stop at a hit, so when several neighbours are
                        // protected the owner named in the message is the last one found in x,
                        // then y, then z order.
                        if (isProtected(blockAround, player)) {
                            e.setCancelled(true);
                            showMessage = true;
                            blockowner = database.get(new BPBlockLocation(blockAround));
                        }
                    }
                }
            }
            if (showMessage) {

                e.getPlayer().sendMessage(ChatColor.YELLOW + BPConfigHandler.ownedBy() + " " + blockowner);
                return;
            } else {
                // With no protected neighbour the break goes ahead and the broken spot's ownership
                // record is dropped.
                database.remove(blockLoc);
            }
        }
        // Runs even in disabled worlds and after an allowed break: a player holding the configured
        // utility tool with bp.admin never actually breaks the block.
        if (e.getPlayer().getInventory().getItemInMainHand().getType().name().equals(BPConfigHandler.getUtilTool()) == true) {
            if (e.getPlayer().hasPermission("bp.admin")) {
                e.setCancelled(true);
            }
        }

    }

    @EventHandler
    public void preventTNTDestroy(EntityExplodeEvent e) {
        if (BPConfigHandler.protectOwnedFromTnt() == false) {
            return;
        }

        // An explosion is no player's doing, so it spares every owned block.
        String player = null;

        for (Iterator<Block> it = e.blockList().iterator(); it.hasNext();) {
            Block b = it.next();

            // Removing from the explosion's own block list keeps that block from being destroyed
            // while the rest of the blast proceeds.
            if (isProtected(b, player)) {
                it.remove();
            }
        }
    }

    /**
     * Stores the whole Player so later piston checks can message them as well as read their name.
     */
    public void setUserNameOnTriggerRedstone(Player player) {
        PlayerInfo = player;
    }

    /** The name of the player who last triggered redstone, or null before anyone has. */
    private String playerName() {
        return PlayerInfo == null ? null : PlayerInfo.getName();
    }

    @EventHandler
    public void onPlayerBucketEmpty(PlayerBucketEmptyEvent e) {
        Material bucket = e.getBucket();
        String p = e.getPlayer().getName();
        Block b = e.getBlockClicked();

        // Matches by substring of the bucket material name, so any material whose name contains
        // LAVA or WATER counts. The clicked block and its surrounding radius are both checked, and
        // there is no disabled-world test here.
        if (bucket.toString().contains("LAVA") && (isProtectedRelativeRadius(b, p) || isProtected(b, p))) {
            e.setCancelled(true);
        }
        if (bucket.toString().contains("WATER") && (isProtectedRelativeRadius(b, p) || isProtected(b, p))) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void preventLiquidReach(BlockFromToEvent e) {
        Block toBlock = e.getToBlock();
        // A flow has no player of its own, so the last stored redstone player is used; when none
        // is stored the name is null and any foreign-owned block counts as protected.
        String player = playerName();

        // The type of the source block decides which config flag applies, and flow is stopped only
        // when that liquid's flow is turned off in the config.
        if (e.getBlock().getType() == Material.LAVA && !BPConfigHandler.allowLiquidFlow("lava") && (isProtectedRelativeRadius(toBlock, player) || isProtected(toBlock, player))) {
            e.setCancelled(true);
        }
        if (e.getBlock().getType() == Material.WATER && !BPConfigHandler.allowLiquidFlow("water") && (isProtectedRelativeRadius(toBlock, player) || isProtected(toBlock, player))) {
            e.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void BlockPistonRetractEvent(BlockPistonRetractEvent e) {
        boolean isDisabledWorld = BPConfigHandler.isDisabledWorld(e.getBlock().getWorld().getName());
        if (isDisabledWorld == false) {
            String TypeBlock = e.getBlock().getType().name();

            // Only sticky and moving pistons are handled on retract, since a plain piston pulls
            // nothing back.
            if (TypeBlock.equals("STICKY_PISTON") || TypeBlock.equals("MOVING_PISTON")) {
                Block block = e.getBlock();
                UserOwnerBlockPistonRetract(e, block);
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void BlockPistonExtendEvent(BlockPistonExtendEvent e) {
        boolean isDisabledWorld = BPConfigHandler.isDisabledWorld(e.getBlock().getWorld().getName());
        if (isDisabledWorld == false) {

            String TypeBlock = e.getBlock().getType().name();
            // Only the plain PISTON type is handled on extend, and only when it pushes something;
            // the last entry of the pushed list is used as the reference block.
            if (TypeBlock.equals("PISTON") && e.getBlocks().size() > 0) {
                Block block = e.getBlocks().get(e.getBlocks().size() - 1);
                UserOwnerBlockPistonExtend(e, block);
            }
        }
    }

    /**
     * Offsets the reference block two steps along the push direction; for a last pushed block at
     * z=10 pushing SOUTH the spot checked is z=12.
     */
    private void UserOwnerBlockPistonExtend(BlockPistonExtendEvent e, Block block) {
        int DirectionX = block.getX();
        int DirectionY = block.getY();
        int DirectionZ = block.getZ();

        if (e.getDirection() == BlockFace.SOUTH) {
            DirectionZ = block.getZ() + 2;
        } else if (e.getDirection() == BlockFace.NORTH) {
            DirectionZ = block.getZ() - 2;
        } else if (e.getDirection() == BlockFace.EAST) {
            DirectionX = block.getX() + 2;
        } else if (e.getDirection() == BlockFace.WEST) {
            DirectionX = block.getX() - 2;
        } else if (e.getDirection() == BlockFace.DOWN) {
            DirectionY = block.getY() - 2;
        } else if (e.getDirection() == BlockFace.UP) {
            DirectionY = block.getY() + 2;
        }
        // The world is looked up again by name from the piston block, so the checked spot is
        // always in the piston's world.
        BPBlockLocation BlockOnPiston = new BPBlockLocation(Bukkit.getWorld(e.getBlock().getWorld().getName()).getBlockAt(DirectionX, DirectionY, DirectionZ));
        WorldDatabase database = pl.worldDatabases.get(BlockOnPiston.getWorld());

        if (database.containsKey(BlockOnPiston)) {
            String blockowner = database.get(BlockOnPiston);
            // When the stored player owns the spot nothing happens and the record stays where it
            // is.
            if (!blockowner.equals(playerName())) {
                if (isFriendOf(playerName(), blockowner)) {
                    // For a friend or bypass user the ownership record is deleted rather than
                    // kept, so the spot is left unowned and the push goes ahead.
                    database.remove(BlockOnPiston);
                    return;
                } else if (pl.UsersBypass.contains(playerName())) {
                    database.remove(BlockOnPiston);
                    return;
                } else {
                    e.setCancelled(true);

                    // No player may be stored yet, in which case the push is still cancelled but
                    // no one is told.
                    if (PlayerInfo != null) {
                        PlayerInfo.sendMessage(ChatColor.YELLOW + BPConfigHandler.ownedBy() + " " + blockowner);
                    }
                }
            }
        }
        return;
    }

    /**
     * Mirrors the extend check but offsets the piston's own position two steps against the
     * direction; for a piston at z=10 and direction SOUTH the spot checked is z=8.
     */
    private void UserOwnerBlockPistonRetract(BlockPistonRetractEvent e, Block block) {
        BPBlockLocation blockLoc = new BPBlockLocation(block);

        int DirectionX = blockLoc.getX();
        int DirectionY = blockLoc.getY();
        int DirectionZ = blockLoc.getZ();

        if (e.getDirection() == BlockFace.SOUTH) {
            DirectionZ = blockLoc.getZ() - 2;
        } else if (e.getDirection() == BlockFace.NORTH) {
            DirectionZ = blockLoc.getZ() + 2;
        } else if (e.getDirection() == BlockFace.EAST) {
            DirectionX = blockLoc.getX() - 2;
        } else if (e.getDirection() == BlockFace.WEST) {
            DirectionX = blockLoc.getX() + 2;
        } else if (e.getDirection() == BlockFace.DOWN) {
            DirectionY = blockLoc.getY() + 2;
        } else if (e.getDirection() == BlockFace.UP) {
            DirectionY = blockLoc.getY() - 2;
        }

        BPBlockLocation BlockOnPiston = new BPBlockLocation(Bukkit.getWorld(e.getBlock().getWorld().getName()).getBlockAt(DirectionX, DirectionY, DirectionZ));
        WorldDatabase database = pl.worldDatabases.get(BlockOnPiston.getWorld());

        // Same ownership rules as on extend: friend or bypass drops the record, anyone else has
        // the retract cancelled.
        if (database.containsKey(BlockOnPiston)) {
            String blockowner = database.get(BlockOnPiston);
            if (!blockowner.equals(playerName())) {
                if (isFriendOf(playerName(), blockowner)) {
                    database.remove(BlockOnPiston);
                    return;
                } else if (pl.UsersBypass.contains(playerName())) {
                    database.remove(BlockOnPiston);
                    return;
                } else {
                    e.setCancelled(true);

                    if (PlayerInfo != null) {
                        PlayerInfo.sendMessage(ChatColor.YELLOW + BPConfigHandler.ownedBy() + " " + blockowner);
                    }
                }
            }
        }
        return;
    }
}
