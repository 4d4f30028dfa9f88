/*
 * Runs the built plugin end to end. Each test gets a fresh temporary plugins folder whose
 * BlockProtection folder holds only a friends list, starts a Server on it through the test class
 * loader, then drives it with one-line actions and checks outcomes, chat lines and block types.
 * restart makes a new Server over the same folder, so only what was written to disk carries over.
 * Settings are changed by writing into BPConfigHandler.config without saving.
 */
package com.evdaza.blockprotection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdaza.blockprotection.utilities.BPConfigHandler;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Openable;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Loads the plug-in into the stand-in server as a server loads it, and acts as players do. In every
 * test alice owns the stone at 0 64 0 and the blocks around it, and carol is her friend.
 */
public class BlockProtectionTest {
    @Rule
    public TemporaryFolder plugins = new TemporaryFolder();
    private Server server;

    @Before
    public void start() throws Exception {
        plugins.newFolder("BlockProtection");
        // Written before the first start so that carol is alice's friend from the moment the
        // plugin reads the file.
        Files.writeString(data("friendslist.yml").toPath(), "alice: [carol]\n");
        restart();
        // alice needs bp.user and protection turned on before placing; otherwise the stone gets no
        // owner, as 10 64 0 in the first test shows.
        act("alice grant bp.user", "alice /bp on", "alice place STONE 0 64 0");
    }

    private void restart() throws Exception {
        server = new Server();
        server.load(getClass().getClassLoader(), plugins.getRoot());
    }

    private File data(String name) {
        // Server.load places the data folder under the name from plugin.yml, so this path holds
        // only while that name is BlockProtection.
        return new File(plugins.getRoot(), "BlockProtection/" + name);
    }

    /** Performs the actions and returns the last one's outcome. */
    private String act(String... actions) {
        String outcome = null;
        for (String action : actions) {
            outcome = server.act(action);
        }
        return outcome;
    }

    private void heard(String player, String text) {
        List<String> messages = server.getPlayer(player).messages;
        // Drops the first two characters, the section sign and code that a ChatColor puts in
        // front, so "§cThis area is protected" compares as "This area is protected".
        assertEquals(text, messages.get(messages.size() - 1).substring(2));
    }

    private Material type(int x, int y, int z) {
        return Bukkit.getWorld("world").getBlockAt(x, y, z).getType();
    }

    private boolean open(int x, int y, int z) {
        return ((Openable) Bukkit.getWorld("world").getBlockAt(x, y, z).getBlockData()).isOpen();
    }

    @Test
    public void bpTurnsOwningOnAndOff() {
        heard("alice", "Protection turned on");
        act("bob /bp");
        heard("bob", "You don't have permission to do that");
        act("alice /bp on");
        heard("alice", "Protection is already on");
        act("alice /bp off", "alice place STONE 10 64 0");
        heard("alice", "Protection turned off");
        assertEquals("break: done", act("bob break 10 64 0"));
        act("alice /bp", "alice place STONE 20 64 0");
        heard("alice", "Your blocks are now protected");
        assertEquals("break: cancelled", act("bob break 20 64 0"));
    }

    @Test
    public void bpUseChoosesTheListOnDisk() throws Exception {
        // Under the list that the shipped config.yml selects, TNT gets no owner; after switching
        // to the whitelist, stone gets none and a chest does.
        act("alice place TNT 10 64 0");
        assertEquals("break: done", act("bob break 10 64 0"));
        act("alice grant bp.use", "alice /bpuse whitelist", "alice place STONE 20 64 0", "alice place CHEST 30 64 0");
        assertTrue(Files.readString(data("config.yml").toPath()).contains("use-whitelist-or-blacklist: whitelist"));
        assertEquals("break: done", act("bob break 20 64 0"));
        assertEquals("break: cancelled", act("bob break 30 64 0"));
        act("alice /bpuse Blacklist");
        heard("alice", "[BlockProtection] Wrong type, available: whitelist or blacklist");
    }

    @Test
    public void bpClearDropsTheFriendsList() throws Exception {
        act("alice grant bp.friend", "alice /bpclear");
        heard("alice", "Your friends list is cleared");
        assertFalse(Files.readString(data("friendslist.yml").toPath()).contains("alice"));
        act("carol grant bp.friend", "carol /bpclear");
        heard("carol", "You don't have a friends list");
    }

    @Test
    public void bpSaveKeepsTheOwnersForTheNextStart() throws Exception {
        act("bob /bpsave");
        heard("bob", "You don't have permission to do that");
        act("console /bpsave");
        // The console may save, and the new Server reads the files that /bpsave wrote, so alice
        // still owns 0 64 0 after the restart.
        restart();
        assertEquals("break: cancelled", act("bob break 0 64 0"));
    }

    @Test
    public void placingBesideAnotherOwnersBlockIsCancelled() {
        // bob has no bp.user yet, but placing two blocks from alice's stone is still refused, so
        // the area check also covers players who own nothing.
        assertEquals("place: cancelled", act("bob place DIRT 2 64 0"));
        heard("bob", "This area is protected");
        assertEquals(Material.AIR, type(2, 64, 0));
        act("bob grant bp.user", "bob /bp on", "bob place DIRT -2 64 0");
        assertEquals("nothing claimed by a cancelled placement", "place: done", act("alice place STONE -4 64 0"));
        act("carol grant bp.user", "carol /bp on", "carol place STONE 2 64 0");
        assertEquals("a friend claims none of alice's blocks", "break: done", act("alice break 0 64 0"));
        // Set to 0 so that nearness to alice's stone no longer decides the outcome at 1 64 -1.
        BPConfigHandler.config.set("radius-placed-block", 0);
        act("bob place DIRT 1 64 -1");
        assertEquals("an owned spot stays its owner's", "place: cancelled", act("bob place DIRT 1 64 -1"));
    }

    @Test
    public void onlyTheOwnerAndFriendsBreak() {
        assertEquals("break: cancelled", act("bob break 0 64 0"));
        heard("bob", "This block is owned by alice");
        assertEquals("break: done", act("carol break 0 64 0"));
        assertEquals("break: done", act("alice place STONE 0 64 1", "alice break 0 64 1"));
        act("dave grant bp.admin", "dave hold STICK", "dave place STONE 20 64 0");
        assertEquals("break: cancelled", act("dave break 20 64 0"));
    }

    @Test
    public void disabledWorldProtectsNothing() {
        // Listing a world in disabled-worlds switches protection off there, and the last word of
        // an action names the world it happens in.
        BPConfigHandler.config.set("disabled-worlds", List.of("world_nether"));
        act("alice place STONE 0 64 0 world_nether");
        assertEquals("break: done", act("bob break 0 64 0 world_nether"));
    }

    @Test
    public void explosionSparesProtectedBlocks() {
        // The first blast, radius 1 around alice's stone, must leave it. The last, radius 2 around
        // 2 64 0, reaches x 0 to 4: it removes bob's unowned dirt at 4 and spares the stone at 0.
        act("explode 0 64 0 1", "alice click 0 64 0", "bob place DIRT 4 64 0", "explode 2 64 0 2");
        assertEquals(Material.STONE, type(0, 64, 0));
        assertEquals(Material.AIR, type(4, 64, 0));
        BPConfigHandler.config.set("protect-owned-from-tnt", false);
        act("explode 2 64 0 2");
        assertEquals(Material.AIR, type(0, 64, 0));
    }

    @Test
    public void liquidsStopBeforeProtectedBlocks() {
        act("bob place LAVA 3 64 0", "bob place WATER 3 64 2");
        assertEquals("flow: cancelled", act("flow 3 64 0 2 64 0"));
        // The click passes bob to the block listener as the player behind the buckets and flows
        // that follow.
        act("bob click 0 64 0");
        assertEquals("empty: cancelled", act("bob empty LAVA_BUCKET 2 64 0"));
        assertEquals("empty: cancelled", act("bob empty WATER_BUCKET 2 64 0"));
        assertEquals("flow: cancelled", act("flow 3 64 2 2 64 1"));
        BPConfigHandler.config.set("allow-water-flow", true);
        assertEquals("flow: done", act("flow 3 64 2 2 64 1"));
    }

    @Test
    public void pistonsCannotMoveProtectedBlocks() {
        act("bob place STICKY_PISTON 10 66 0", "alice place STONE 10 64 0");
        assertEquals("retract: cancelled", act("retract 10 66 0 DOWN"));
        for (BlockFace face : new BlockFace[] {BlockFace.NORTH, BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST}) {
            int x = face.getModX(), z = face.getModZ();
            // The piston sits four blocks from alice's stone on the side opposite the face, with
            // bob's stone three away. Extending would push that stone to two away, into the area
            // around 0 64 0, and this must be refused for every face.
            act("bob place PISTON " + -4 * x + " 64 " + -4 * z, "bob place STONE " + -3 * x + " 64 " + -3 * z);
            assertEquals(face.name(), "extend: cancelled", act("extend " + -4 * x + " 64 " + -4 * z + " " + face));
            act("bob click 0 64 0");
        }
        assertEquals("retract: cancelled", act("retract 10 66 0 DOWN"));
    }

    @Test
    public void lockedBlocksOpenOnlyForTheirOwner() {
        act("alice place OAK_DOOR 10 64 0", "alice place OAK_TRAPDOOR 12 64 0", "alice place CHEST 14 64 0",
                "alice place OAK_FENCE_GATE 16 64 0");
        String[] things = {"door", "trapdoor", "chest", "gate"};
        for (int i = 0; i < things.length; i++) {
            assertEquals("click: cancelled", act("bob click " + (10 + 2 * i) + " 64 0"));
            heard("bob", "This " + things[i] + " is locked");
        }
        // Once alice opens the door, it is still open 40 ticks later and closed 60 ticks later, so
        // whatever closes it is scheduled between those ticks.
        assertEquals("click: done", act("wait 2", "alice click 10 64 0"));
        act("wait 2");
        assertTrue(open(10, 64, 0));
        act("wait 1");
        assertFalse(open(10, 64, 0));
    }

    @Test
    public void logItensTellsOpsTheClickedType() {
        BPConfigHandler.config.set("log-itens", true);
        // With log-itens on, only an op is told the clicked type: bob, who is not an op, hears
        // nothing, and dave hears it only after becoming an op.
        act("bob click 0 64 0", "dave op", "dave click 0 64 0");
        heard("dave", "[BlockProtection] Item ID: STONE");
        assertTrue(server.getPlayer("bob").messages.isEmpty());
    }
}
