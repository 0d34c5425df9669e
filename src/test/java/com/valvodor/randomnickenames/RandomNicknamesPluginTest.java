/*
 * Drives the plugin through the stub server's console: each test starts it in a fresh temporary
 * folder with Ala and Ola online, then runs console lines and matches their joined output against
 * regexes, where NAME is one random eight-character name from A-Z and 0-9.
 */
package com.valvodor.randomnickenames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RandomNicknamesPluginTest {

    private static final String NAME = "[A-Z0-9]{8}\n";
    private static final String CMD = "console /losowenicki";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private RandomNicknamesPlugin plugin;

    @Before
    public void start() throws Exception {
        plugin = (RandomNicknamesPlugin) Bukkit.start(folder.getRoot());
        run("Ala join", "Ola join");
    }

    private static String run(String... lines) throws Exception {
        String shown = "";
        for (String line : lines) shown += Bukkit.run(line);
        return shown;
    }

    private static void assertShows(String regex, String... lines) throws Exception {
        String shown = run(lines);
        assertTrue(shown, shown.matches(regex));
    }

    @Test
    public void renamesAllOnlinePlayers() throws Exception {
        // Ala is not an op, so the command is refused and the list stays unchanged.
        assertShows("Ala <- \u00a7cBrak uprawnien.\nAla\nOla\n", "Ala /losowenicki", "list");
        assertShows(".*Nadano.*\n" + NAME + NAME, CMD, "list");
    }

    @Test
    public void setsOnePlayerBack() throws Exception {
        // usun matches names case-insensitively: lowercase ala sets Ala back, and her chat then
        // uses the real name.
        assertShows(".*\n.*nick Ala.\nAla\n" + NAME + "<Ala> hi\n",
                CMD, CMD + " usun ala", "list", "Ala hi");
        String usage = ".*Uzycie.*\n";
        // A missing name and an unknown subcommand both print usage; an unknown player gets a line
        // ending in its name.
        assertShows(usage + ".*Bob.\n" + usage, CMD + " usun", CMD + " usun Bob", CMD + " foo");
    }

    private String renameAfterReload(String length, String characters) throws Exception {
        Files.writeString(folder.getRoot().toPath().resolve("RandomNicknames/config.yml"),
                "random-name-length: " + length + "\ncharacters: " + characters);
        return run(CMD + " reload", CMD, "list");
    }

    @Test
    public void reloadUsesTheEditedConfigWithinItsBounds() throws Exception {
        // Length 20 is cut to 16, and length 1 is raised to 3 while the blank character set ' '
        // falls back to A-Z and 0-9.
        assertTrue(renameAfterReload("20", "xy").matches("([xy]{16}\n){2}"));
        assertTrue(renameAfterReload("1", "' '").matches("([A-Z0-9]{3}\n){2}"));
    }

    @Test
    public void joinersFollowTheRenameState() throws Exception {
        // Afterwards the players are Ola, Ala, Bob: Ala was set back and keeps her name after
        // rejoining, while newcomer Bob is renamed.
        run(CMD, CMD + " usun Ala", "Ala quit", "Ala join", "Bob join");
        assertShows(NAME + "Ala\n" + NAME, "list");
        // A new rename clears Ala's set-back state, so all three players rejoin renamed.
        assertShows(".*\n" + NAME + NAME + NAME, CMD, "Ala quit", "Ala join", "list");
    }

    @Test
    public void chatShowsTheCurrentName() throws Exception {
        run(CMD, CMD + " usun Ala");
        String ola = Bukkit.getPlayerExact("Ola").getDisplayName();
        assertEquals("<" + ola + "> hi\n<Ala> hi\n", run("Ola hi", "Ala hi"));
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(Bukkit.getPlayerExact("Ola"));
        event.setFormat("%2$s");
        plugin.onChat(event);
        // onChat bakes the display name into the format and keeps %2$s for the message.
        assertEquals(ola + ": %2$s", event.getFormat());
    }

    @Test
    public void disablingSetsNamesBack() throws Exception {
        run(CMD);
        plugin.onDisable();
        assertShows("Ala\nOla\n", "list");
    }
}
