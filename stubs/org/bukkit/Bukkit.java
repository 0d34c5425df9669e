// Stand-in for the Minecraft server, with its console.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class Bukkit {

    private static final StringBuilder shown = new StringBuilder();
    private static final List<Player> players = new ArrayList<>();
    private static PluginManager pluginManager;
    private static JavaPlugin plugin;

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static List<Player> getOnlinePlayers() {
        // Unlike Bukkit's read-only view, this returns the stub's own mutable list.
        return players;
    }

    public static Player getPlayerExact(String name) {
        for (Player p : players) {
            if (p.getName().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    public static void show(String line) {
        shown.append(line).append('\n');
    }

    public static JavaPlugin start(File pluginsFolder) throws Exception {
        players.clear();
        pluginManager = new PluginManager();
        return plugin = JavaPlugin.load(pluginsFolder);
    }

    // Carries out one console line and returns what it shows.
    public static String run(String line) throws Exception {
        shown.setLength(0);
        String[] words = line.split(" ");
        Player player = getPlayerExact(words[0]);
        if (line.equals("list")) {
            players.forEach(p -> show(p.getPlayerListName()));
        } else if (words[1].startsWith("/")) {
            CommandSender sender = player == null ? new CommandSender("console", true) : player;
            String label = words[1].substring(1);
            String[] args = Arrays.copyOfRange(words, 2, words.length);
            plugin.getCommand(label).execute(sender, label, args);
        } else if (line.equals(words[0] + " join")) {
            player = new Player(words[0]);
            players.add(player);
            pluginManager.callEvent(new PlayerJoinEvent(player));
        } else if (line.equals(words[0] + " quit")) {
            pluginManager.callEvent(new PlayerQuitEvent(player));
            players.remove(player);
        } else {
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player);
            pluginManager.callEvent(event);
            show(String.format(event.getFormat(), player.getDisplayName(),
                    line.substring(words[0].length() + 1)));
        }
        return shown.toString();
    }

    public static void main(String[] args) throws Exception {
        start(new File("plugins"));
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            System.out.print(run(in.nextLine()));
        }
        plugin.onDisable();
    }
}
