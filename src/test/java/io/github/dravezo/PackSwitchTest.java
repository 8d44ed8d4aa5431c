/*
 * Checks a saved switch that decides whether the server pack stays selected. A selection made
 * while the pack selection screen is open writes serverPackEnabled: true with the server pack in
 * it, false without it. A selection made with no screen open writes nothing. While the switch is
 * true, a selection without the server pack gets it back.
 */
package io.github.dravezo;

import static io.github.dravezo.TestGame.pack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.packs.PackSelectionScreen;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.repository.PackSource;

import org.junit.jupiter.api.Test;

class PackSwitchTest {
    /**
     * Returns the ids the repository actually holds after selecting these, so anything it adds or
     * drops shows up; RulesTest uses it too.
     */
    static List<String> selected(PackRepository repo, String... ids) {
        repo.setSelected(List.of(ids));
        return repo.getSelectedPacks().stream().map(Pack::getId).toList();
    }

    @Test
    void packScreenSetsTheSwitchWhichKeepsTheServerPackSelected() throws IOException {
        Minecraft mc = TestGame.start();
        PackRepository repo = mc.getResourcePackRepository();
        pack("vanilla", "Default", PackSource.BUILT_IN);
        pack("file/a", "A", PackSource.DEFAULT);
        mc.gui.setScreen(new PackSelectionScreen());
        selected(repo, "vanilla", "file/a");
        assertFalse(Files.exists(Path.of("config", "dravezo.txt")));
        pack("server", "Server", PackSource.SERVER);
        mc.gui.setScreen(null);
        selected(repo, "vanilla", "server", "file/a");
        assertFalse(Files.exists(Path.of("config", "dravezo.txt")));
        // The switch has never been written, so the server pack is dropped.
        assertEquals(List.of("vanilla", "file/a"), selected(repo, "vanilla", "file/a"));

        mc.gui.setScreen(new PackSelectionScreen());
        selected(repo, "vanilla", "file/a", "server");
        assertEquals("serverPackEnabled=true", TestGame.config("dravezo.txt").trim());
        mc.gui.setScreen(null);
        // The server pack is put back after vanilla, even though it was last when chosen.
        assertEquals(List.of("vanilla", "server", "file/a"), selected(repo, "vanilla", "file/a"));

        mc.gui.setScreen(new PackSelectionScreen());
        assertEquals(List.of("vanilla", "file/a"), selected(repo, "vanilla", "file/a"));
        assertEquals("serverPackEnabled=false", TestGame.config("dravezo.txt").trim());
    }
}
