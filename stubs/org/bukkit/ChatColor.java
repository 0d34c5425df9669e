// Stand-in for Bukkit's ChatColor.
package org.bukkit;

public final class ChatColor {

    public static String translateAlternateColorCodes(char altChar, String text) {
        // Unlike Bukkit, the code letter after § is not lowercased.
        return text.replaceAll("\\Q" + altChar + "\\E(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
    }
}
