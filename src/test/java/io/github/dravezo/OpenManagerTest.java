/*
 * Checks three ways into the manager screen: a button on the pause menu, a button on the pack
 * selection screen, and the ] key. Each returns to where it came from on Done. A catalog with no
 * packs says so until Rescan finds a pack added later. Each test starts a fresh game, which also
 * clears the config and packs folders.
 */
package io.github.dravezo;

import static io.github.dravezo.TestGame.press;
import static io.github.dravezo.TestGame.texts;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.dravezo.client.ManagerScreen;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.packs.PackSelectionScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.packs.repository.PackSource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OpenManagerTest {
    private Minecraft mc;

    @BeforeEach
    void start() throws IOException {
        mc = TestGame.start();
    }

    /**
     * Done must bring back the very screen the manager was opened from, not a new one.
     */
    private void opensAndReturns(Screen parent, String button) {
        mc.gui.setScreen(parent);
        press(button);
        assertTrue(texts().contains("Individual Textures"));
        press("Done");
        assertSame(parent, mc.gui.screen());
    }

    @Test
    void pauseMenuButtonOpensManagerAndDoneReturns() {
        opensAndReturns(new PauseScreen(), "TXT Packs");
    }

    @Test
    void packSelectionButtonOpensManagerAndDoneReturns() {
        opensAndReturns(new PackSelectionScreen(), "Change individual textures");
    }

    @Test
    void bracketKeyOpensManagerOnlyInAWorldWithNoScreen() {
        KeyboardHandler keys = new KeyboardHandler();
        // Key codes follow GLFW, where 93 is ] and 91 is [, action 0 is a release and 1 is a
        // press. None of this release, the [ press, or a ] press without a player opens anything.
        keys.keyPress(0, 0, new KeyEvent(93));
        keys.keyPress(0, 1, new KeyEvent(91));
        mc.player = null;
        keys.keyPress(0, 1, new KeyEvent(93));
        assertNull(mc.gui.screen());
        mc.player = new LocalPlayer();
        PauseScreen pause = new PauseScreen();
        mc.gui.setScreen(pause);
        // With the pause screen open, ] leaves it in place.
        keys.keyPress(0, 1, new KeyEvent(93));
        assertSame(pause, mc.gui.screen());
        mc.gui.setScreen(null);
        keys.keyPress(0, 1, new KeyEvent(93));
        assertTrue(texts().contains("Individual Textures"));
        press("Done");
        assertNull(mc.gui.screen());
    }

    @Test
    void emptyCatalogSaysSoAndRescanFindsANewPack() throws IOException {
        mc.gui.setScreen(new ManagerScreen(null));
        assertTrue(texts().contains("No item models found in your packs (try Rescan on Hypixel)"));
        TestGame.pack("file/late", "Late", PackSource.DEFAULT, "assets/late/items/star.json");
        // The pack is added after the screen opened, so only Rescan brings it into the list.
        press("Rescan");
        assertTrue(texts().containsAll(List.of("1 items", "Late", "Star", "late:star")));
    }
}
