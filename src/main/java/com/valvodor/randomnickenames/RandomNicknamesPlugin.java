/*
 * Gives online players random names in the tab list, the display name and chat, then lets staff
 * set single players back to their real names. The command handler fills or clears the map of
 * random names, and the join, quit and chat handlers read it. A player set back is held in the
 * restored set so rejoining does not rename them, until the next rename-all clears that set. The
 * active flag turns on at the first rename-all and nothing here turns it off, so from then on
 * every new joiner is renamed.
 */
package com.valvodor.randomnickenames;

import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class RandomNicknamesPlugin extends JavaPlugin implements CommandExecutor, Listener {

    /**
     * Holds the current random name per player UUID; the chat handler treats a missing entry as
     * "leave this player's chat alone".
     */
    private final Map<UUID, String> randomNames = new ConcurrentHashMap<>();
    /**
     * Holds players set back since the last rename-all; the join handler skips them.
     */
    private final Set<UUID> restored = new HashSet<>();
    private final Random random = new Random();

    private boolean active = false;
    private int nameLength;
    private String characters;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        loadConfig();
        if (getCommand("losowenicki") != null) {
            getCommand("losowenicki").setExecutor(this);
        }
        Bukkit.getPluginManager().registerEvents(this, this);
        getLogger().info("RandomNicknamesPlugin wlaczony (Minecraft 1.21.11).");
    }

    @Override
    public void onDisable() {
        // Only players still holding a random name are reset, so names vanish when the plugin
        // stops.
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (randomNames.containsKey(p.getUniqueId())) {
                p.setPlayerListName(null);
                p.setDisplayName(null);
            }
        }
        getLogger().info("RandomNicknamesPlugin wylaczony.");
    }

    /**
     * Rereads the file before reading values, so a reload command picks up edits on disk.
     */
    private void loadConfig() {
        reloadConfig();
        nameLength = getConfig().getInt("random-name-length", 8);
        // Clamps the length to 3..16, for example 20 becomes 16 and 1 becomes 3.
        if (nameLength < 3) nameLength = 3;
        if (nameLength > 16) nameLength = 16;
        characters = getConfig().getString("characters",
                "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789");
        // A blank set would make nextInt(0) throw in the name generator, so the default set is
        // restored.
        if (characters == null || characters.trim().isEmpty()) {
            characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        }
    }

    /**
     * Draws each character on its own and uniformly from the set; with the defaults that is 8
     * picks from 36 characters.
     */
    private String generateRandomName() {
        StringBuilder sb = new StringBuilder(nameLength);
        for (int i = 0; i < nameLength; i++) {
            sb.append(characters.charAt(random.nextInt(characters.length())));
        }
        return sb.toString();
    }

    private void applyRandomName(Player player) {
        String name = generateRandomName();
        randomNames.put(player.getUniqueId(), name);
        player.setPlayerListName(name);
        player.setDisplayName(name);
    }

    private void restore(Player player) {
        // Dropping the map entry also stops the chat handler from swapping this player's name.
        randomNames.remove(player.getUniqueId());
        restored.add(player.getUniqueId());
        player.setPlayerListName(null);
        player.setDisplayName(null);
    }

    private void randomizeAll() {
        active = true;
        // Clearing the restored set means a new rename-all covers players who were set back
        // earlier.
        restored.clear();
        for (Player p : Bukkit.getOnlinePlayers()) {
            applyRandomName(p);
        }
    }

    /**
     * Uses only the first search and replacement pair, for example "{player}" with the typed name,
     * and sends nothing when the message is missing or empty.
     */
    private void send(CommandSender sender, String key, String... replacements) {
        String msg = getConfig().getString("messages." + key, "");
        if (msg == null || msg.isEmpty()) return;
        if (replacements.length >= 2) {
            msg = msg.replace(replacements[0], replacements[1]);
        }
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            if (!sender.hasPermission("randomnicknames.randomize")) {
                send(sender, "no-permission");
                return true;
            }
            randomizeAll();
            send(sender, "randomized");
            return true;
        }

        if (args[0].equalsIgnoreCase("usun")) {
            if (!sender.hasPermission("randomnicknames.restore")) {
                send(sender, "no-permission");
                return true;
            }
            if (args.length < 2) {
                send(sender, "usage");
                return true;
            }
            // Needs the exact online name, so partial names report not-found.
            Player target = Bukkit.getPlayerExact(args[1]);
            if (target == null) {
                send(sender, "not-found", "{player}", args[1]);
                return true;
            }
            restore(target);
            send(sender, "restored", "{player}", target.getName());
            return true;
        }

        if (args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("randomnicknames.reload")) {
                send(sender, "no-permission");
                return true;
            }
            loadConfig();
            send(sender, "reloaded");
            return true;
        }

        send(sender, "usage");
        return true;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // Renames joiners only after a rename-all has run, and not those set back since.
        if (active && !restored.contains(player.getUniqueId())) {
            applyRandomName(player);
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // Leaves the restored set as it is, so a player who was set back is still skipped when
        // they rejoin.
        randomNames.remove(event.getPlayer().getUniqueId());
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        String randomName = randomNames.get(player.getUniqueId());
        if (randomName == null) return;

        // Replace the sender placeholder with the random name, or prefix it if the format has none
        String format = event.getFormat();
        // The first format argument is the sender's name, so replacing it shows the random name in
        // the message line.
        if (format.contains("%1$s")) {
            event.setFormat(format.replace("%1$s", randomName));
        } else {
            // For a format without that placeholder, the random name is put in front of the line
            // instead.
            event.setFormat(randomName + ": " + format);
        }
    }
}
