/*
 * Stops right-clicks on doors, trapdoors, chests, shulker boxes and fence gates by players who
 * neither own the block nor are on the owner's friends list. Doors, trapdoors and gates that are
 * allowed to open are also shut again after a configured delay. Each kind of block follows the
 * same path: look up the owner in the plugin's per-world database, then either cancel the click
 * and send the locked message, or tag the block with metadata and schedule a task that closes it
 * and clears the tag.
 */
package com.evdaza.chestprotection.listeners;

import com.evdaza.blockprotection.BlockProtection;
import com.evdaza.blockprotection.utilities.BPBlockLocation;
import com.evdaza.blockprotection.utilities.BPConfigHandler;
import com.evdaza.blockprotection.utilities.WorldDatabase;
import com.evdaza.chestprotection.utilities.CPConfigHandler;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.data.Openable;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;

public class CPPlayerListener implements Listener {
	BlockProtection pl;
	
	public CPPlayerListener(BlockProtection instance) {
        this.pl = instance;
    }
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e)
	{		
		Player p = e.getPlayer();
		// Only right-clicks on a block are handled; left clicks and clicks on air fall through.
		if(Action.RIGHT_CLICK_BLOCK == e.getAction())
		{
			final Block ClickedBlock = e.getClickedBlock();
			Material ClickedBlockMaterial = ClickedBlock.getType();
			// Materials are matched by substring, so any name containing DOOR lands here. TRAPDOOR
			// names also contain DOOR and must be excluded so they reach the next branch.
			if(ClickedBlockMaterial.toString().contains("DOOR") && !ClickedBlockMaterial.toString().contains("TRAPDOOR"))
			{
				// The click is cancelled only when the config enables blocking for this kind. A
				// protected door with blocking turned off still opens and still gets its close
				// timer.
				if(isProtected(ClickedBlock, p.getName()) && CPConfigHandler.blockSomething("door"))
				{
					e.setCancelled(true);
					e.getPlayer().sendMessage(ChatColor.YELLOW + CPConfigHandler.somethingIsLocked("door"));
					return;
				}
				
				// Close the door again after the configured number of seconds (-1 disables it)
				if(!isDoorOpen(ClickedBlock) && CPConfigHandler.closeSomething("door") != -1 && !ClickedBlock.hasMetadata("door"))
				{
					// The event fires before the click toggles the block, so a closed door here is
					// one being opened. The metadata marks a pending close task so that repeated
					// clicks during the delay do not stack tasks. Every path through the task
					// removes it.
					ClickedBlock.setMetadata("door", new FixedMetadataValue(pl, "opened"));
					// runTaskLater counts in ticks, so the configured seconds are multiplied by
					// 20. A setting of 5 closes the door 100 ticks later.
					new BukkitRunnable() {
		            	public void run()
		            	{
		            		// The block may have been broken or replaced since the click.
		            		if(!(ClickedBlock.getBlockData() instanceof Openable))
		            		{
		            			ClickedBlock.removeMetadata("door", pl);
		            			return;
		            		}
		            		Openable d = (Openable) ClickedBlock.getBlockData();
		            		
		            		// The sound plays only if the block is still open; the data is written
		            		// as closed either way.
		            		if(isDoorOpen(ClickedBlock))
		            		{
		            			ClickedBlock.getWorld().playSound(ClickedBlock.getLocation(), Sound.BLOCK_WOODEN_DOOR_CLOSE, 10, 1);
		            		}		            		

		            		d.setOpen(false);
	            			ClickedBlock.setBlockData(d);
		            		
		            		ClickedBlock.removeMetadata("door", pl);
		            	}				
					}.runTaskLater(pl, CPConfigHandler.closeSomething("door")*20);
				}
			}else if(ClickedBlockMaterial.toString().contains("TRAPDOOR"))
			{
				if(isProtected(ClickedBlock, p.getName()) && CPConfigHandler.blockSomething("trapdoor"))
				{
					e.setCancelled(true);
					e.getPlayer().sendMessage(ChatColor.YELLOW + CPConfigHandler.somethingIsLocked("trapdoor"));
					return;
				}
				
				// Trapdoors use their own config names and the metadata key "trap", with the same
				// pending-task flag and seconds-times-20 delay.
				if(!isTrapOpen(ClickedBlock) && CPConfigHandler.closeSomething("trapdoor") != -1 && !ClickedBlock.hasMetadata("trap"))
				{
					ClickedBlock.setMetadata("trap", new FixedMetadataValue(pl, "opened"));
					new BukkitRunnable() {
		            	public void run()
		            	{
		            		// The block may have been broken or replaced since the click.
		            		if(!(ClickedBlock.getBlockData() instanceof Openable))
		            		{
		            			ClickedBlock.removeMetadata("trap", pl);
		            			return;
		            		}
		            		Openable d = (Openable) ClickedBlock.getBlockData();
		            		
		            		if(isDoorOpen(ClickedBlock))
		            		{
		            			ClickedBlock.getWorld().playSound(ClickedBlock.getLocation(), Sound.BLOCK_WOODEN_TRAPDOOR_CLOSE, 10, 1);
		            		}		            		

		            		d.setOpen(false);
	            			ClickedBlock.setBlockData(d);
		            		
		            		ClickedBlock.removeMetadata("trap", pl);
		            	}				
					}.runTaskLater(pl, CPConfigHandler.closeSomething("trapdoor")*20);
				}
			}else if(ClickedBlockMaterial.toString().contains("CHEST") || ClickedBlockMaterial.toString().contains("SHULKER_BOX"))
			{
				// Any material whose name contains CHEST or SHULKER_BOX is covered, such as
				// TRAPPED_CHEST. These blocks are only locked, never auto-closed.
				if(isProtected(ClickedBlock, p.getName()) && CPConfigHandler.blockSomething("chest"))
				{
					e.setCancelled(true);
					e.getPlayer().sendMessage(ChatColor.YELLOW + CPConfigHandler.somethingIsLocked("chest"));
					return;
				}
			}else if(ClickedBlockMaterial.toString().contains("FENCE_GATE"))
			{
				if(isProtected(ClickedBlock, p.getName()) && CPConfigHandler.blockSomething("gate"))
				{
					e.setCancelled(true);
					e.getPlayer().sendMessage(ChatColor.YELLOW + CPConfigHandler.somethingIsLocked("gate"));
					return;
				}
				
				if(!isGateOpen(ClickedBlock) && CPConfigHandler.closeSomething("gate") != -1 && !ClickedBlock.hasMetadata("gate"))
				{
					ClickedBlock.setMetadata("gate", new FixedMetadataValue(pl, "openedGate"));
					new BukkitRunnable() {
		            	public void run()
		            	{
		            		// The block may have been broken or replaced since the click.
		            		if(!(ClickedBlock.getBlockData() instanceof Openable))
		            		{
		            			ClickedBlock.removeMetadata("gate", pl);
		            			return;
		            		}
		            		Openable d = (Openable) ClickedBlock.getBlockData();
		            		
		            		if(isDoorOpen(ClickedBlock))
		            		{
		            			ClickedBlock.getWorld().playSound(ClickedBlock.getLocation(), Sound.BLOCK_FENCE_GATE_CLOSE, 10, 1);
		            		}		            		

		            		d.setOpen(false);
	            			ClickedBlock.setBlockData(d);
		            		
		            		ClickedBlock.removeMetadata("gate", pl);
		            	}				
					}.runTaskLater(pl, CPConfigHandler.closeSomething("gate")*20);
				}
			}
			
			
			// Reached for every right-click on a block except the locked ones, which return above.
			pl.log.info(ClickedBlock.getType().name());
			// Operators and holders of bp.admin also see the material name in chat when log-itens
			// is enabled. This shows the names that the substring checks above match against.
			if((p.isOp() || p.hasPermission("bp.admin")) && CPConfigHandler.logItens())
			{
				e.getPlayer().sendMessage(ChatColor.YELLOW + "[BlockProtection] Item ID: " + e.getClickedBlock().getType().name());
			}
		}
	}
	
	/**
	 * Casts the block data to Openable. Callers reach it only after a door, trapdoor or gate name
	 * match, or after an Openable check.
	 */
	private boolean isDoorOpen(Block b)
    {
    	Openable door = ((Openable) b.getBlockData());
    	
    	if (door.isOpen())
    	{
    		return true;
    	}
    	return false;
    }
	
	private boolean isGateOpen(Block b)
    {
    	Openable gate = ((Openable) b.getBlockData());
    	
    	if (gate.isOpen())
    	{
    		return true;
    	}
    	return false;
    }
	
	private boolean isTrapOpen(Block b)
    {
    	Openable trap = ((Openable) b.getBlockData());
    	
    	if (trap.isOpen())
    	{
    		return true;
    	}
    	return false;
    }
	
	/**
	 * A block counts as protected only if the world's database has an owner for its location, the
	 * owner is not the clicking player, the player is not on the owner's friends list, and the
	 * player is not in the bypass set. Unowned blocks are never protected.
	 */
	private boolean isProtected(Block relative, String player)
	{
		BPBlockLocation blockLoc = new BPBlockLocation(relative);
		WorldDatabase database = pl.worldDatabases.get(blockLoc.getWorld());
		if(database.containsKey(blockLoc))
		{
			String blockowner = database.get(blockLoc);
			if(!blockowner.equals(player) && !isFriendOf(player, blockowner))
			{
				if(pl.UsersBypass.contains(player)){
					return false;
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Looks up the friends list by owner name; a null list counts as having no friends.
	 */
	private boolean isFriendOf(String player, String owner)
	{
		if(BPConfigHandler.getFriendslist(owner) != null && BPConfigHandler.getFriendslist(owner).contains(player))
		{
			return true;
		}
		return false;
	}
}
