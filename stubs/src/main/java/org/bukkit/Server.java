// Stand-in for the Bukkit API and a Minecraft server: it loads plug-ins, keeps the worlds, players,
// events and scheduler, and takes typed player actions, one a line (see the README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Openable;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    static final String USAGE = "usage: <player> /<command> [args] | <player> op | <player> grant <permission>"
            + " | <player> hold <MATERIAL> | <player> place <MATERIAL> x y z | <player> break|click x y z"
            + " | <player> empty <LAVA_BUCKET|WATER_BUCKET> x y z | flow x y z x2 y2 z2 | explode x y z radius"
            + " | extend|retract x y z <FACE> | wait <seconds> | stop; a world name may end a block action";
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final CommandSender console = new CommandSender("console");
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Map.Entry<Long, Runnable>> tasks = new ArrayList<>();
    private long tick;

    public Server() {
        Bukkit.server = this;
        console.op = true;
        // Only these two worlds ever exist in this stub, whereas a real server loads the worlds it
        // is configured with and any that are created while it runs.
        worlds.put("world", new World("world"));
        worlds.put("world_nether", new World("world_nether"));
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%6$s%n");
        Server server = new Server();
        File folder = new File("plugins");
        File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()), folder);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            if (!line.isBlank()) {
                System.out.println(server.act(line));
            }
        }
        server.stop();
    }

    /** Loads the plug-in whose plugin.yml the loader holds, with its data folder in the given folder, and enables it. */
    public JavaPlugin load(ClassLoader loader, File folder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(this, loader, new File(folder, (String) description.get("name")), description);
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        plugins.forEach(JavaPlugin::onDisable);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public Collection<World> getWorlds() {
        return worlds.values();
    }

    /** The player of that name, who exists from the first time it is named. */
    public Player getPlayer(String name) {
        // Unlike Bukkit's getPlayer, which gives null when no online player has that name, this
        // stub creates the player.
        return players.computeIfAbsent(name, Player::new);
    }

    public void schedule(Runnable task, long delay) {
        tasks.add(new SimpleEntry<>(tick + delay, task));
    }

    /** Lets that many ticks pass, running each task when it is due. */
    public void tick(long ticks) {
        for (; ticks > 0; ticks--) {
            tick++;
            List<Map.Entry<Long, Runnable>> due = new ArrayList<>();
            tasks.removeIf(task -> task.getKey() <= tick && due.add(task));
            due.forEach(task -> task.getValue().run());
        }
    }

    /** Performs one typed action, firing the event a server fires for it, and returns its outcome. */
    public String act(String line) {
        String[] t = line.trim().split("\\s+");
        try {
            if (t[1].startsWith("/")) {
                return command(t[0].equals("console") ? console : getPlayer(t[0]), t);
            }
            World world = worlds.get(t[t.length - 1]);
            if (world != null) {
                t = Arrays.copyOf(t, t.length - 1);
            } else {
                world = worlds.get("world");
            }
            switch (t[0]) {
                case "wait":
                    tick(20 * Long.parseLong(t[1]));
                    return "wait: done";
                case "flow": {
                    Block from = at(world, t, 1), to = at(world, t, 4);
                    Event event = fire(new BlockFromToEvent(from, to));
                    if (!event.isCancelled()) {
                        to.setType(from.getType());
                    }
                    return outcome("flow", event);
                }
                case "explode": {
                    Block center = at(world, t, 1);
                    int radius = Integer.parseInt(t[4]);
                    List<Block> blocks = new ArrayList<>();
                    for (int x = -radius; x <= radius; x++) {
                        for (int y = -radius; y <= radius; y++) {
                            for (int z = -radius; z <= radius; z++) {
                                Block block = center.getRelative(x, y, z);
                                if (block.getType() != Material.AIR) {
                                    blocks.add(block);
                                }
                            }
                        }
                    }
                    Event event = fire(new EntityExplodeEvent(blocks));
                    if (!event.isCancelled()) {
                        blocks.forEach(block -> block.setType(Material.AIR));
                    }
                    return outcome("explode", event);
                }
                case "extend": {
                    Block piston = at(world, t, 1);
                    BlockFace face = BlockFace.valueOf(t[4]);
                    List<Block> row = new ArrayList<>();
                    // This stub never moves the gathered blocks, even when the event is not
                    // cancelled, whereas a real piston pushes them.
                    for (Block b = piston.getRelative(face); row.size() < 12 && b.getType() != Material.AIR; b = b.getRelative(face)) {
                        row.add(b);
                    }
                    return outcome("extend", fire(new BlockPistonExtendEvent(piston, row, face)));
                }
                case "retract":
                    // Retracting moves no block in this stub either.
                    return outcome("retract", fire(new BlockPistonRetractEvent(at(world, t, 1), BlockFace.valueOf(t[4]).getOppositeFace())));
                default:
                    return playerAction(getPlayer(t[0]), world, t);
            }
        } catch (RuntimeException e) {
            return USAGE;
        }
    }

    private String playerAction(Player player, World world, String[] t) {
        Event event = null;
        switch (t[1]) {
            case "op":
                player.op = true;
                break;
            case "grant":
                player.permissions.add(t[2]);
                break;
            case "hold":
                player.getInventory().setItemInMainHand(new ItemStack(Material.valueOf(t[2])));
                break;
            case "place": {
                Block block = at(world, t, 3);
                block.setType(Material.valueOf(t[2]));
                if ((event = fire(new BlockPlaceEvent(block, player))).isCancelled()) {
                    block.setType(Material.AIR);
                }
                break;
            }
            case "break": {
                Block block = at(world, t, 2);
                if (!(event = fire(new BlockBreakEvent(block, player))).isCancelled()) {
                    block.setType(Material.AIR);
                }
                break;
            }
            case "click": {
                Block block = at(world, t, 2);
                event = fire(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block));
                if (!event.isCancelled() && block.getBlockData() instanceof Openable) {
                    Openable data = (Openable) block.getBlockData();
                    data.setOpen(!data.isOpen());
                    block.setBlockData(data);
                }
                break;
            }
            case "empty":
                event = fire(new PlayerBucketEmptyEvent(player, at(world, t, 3), Material.valueOf(t[2])));
                break;
            default:
                return USAGE;
        }
        return outcome(t[1], event);
    }

    private String command(CommandSender sender, String[] t) {
        String label = t[1].substring(1);
        for (JavaPlugin plugin : plugins) {
            Command command = plugin.getCommand(label);
            if (command != null) {
                command.execute(sender, label, Arrays.copyOfRange(t, 2, t.length));
                return t[1] + ": done";
            }
        }
        sender.sendMessage("Unknown command");
        return t[1] + ": unknown";
    }

    private Event fire(Event event) {
        pluginManager.callEvent(event);
        return event;
    }

    private static Block at(World world, String[] t, int i) {
        return world.getBlockAt(Integer.parseInt(t[i]), Integer.parseInt(t[i + 1]), Integer.parseInt(t[i + 2]));
    }

    private static String outcome(String action, Event event) {
        return action + ": " + (event != null && event.isCancelled() ? "cancelled" : "done");
    }
}
