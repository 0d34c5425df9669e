// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

    private String displayName;
    private String playerListName;

    public Player(String name) {
        // Players here are never ops, so every permission check fails for them.
        super(name, false);
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes());
    }

    public String getDisplayName() {
        return displayName == null ? getName() : displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public String getPlayerListName() {
        return playerListName == null ? getName() : playerListName;
    }

    public void setPlayerListName(String name) {
        playerListName = name;
    }
}
