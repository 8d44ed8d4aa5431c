/*
 * Checks the manager screen over five packs that are added but never selected or reloaded: blades,
 * a server pack, a world pack, a built-in vanilla pack and a pack of twelve items. Tests read what
 * the screen draws, find rows by their id lines and press drawn text. A fresh screen opens before
 * each test, while the game, packs and config files are made once for the class, so a choice saved
 * by one test stays on disk for the later ones.
 */
package io.github.dravezo;

import static io.github.dravezo.TestGame.pack;
import static io.github.dravezo.TestGame.press;
import static io.github.dravezo.TestGame.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.dravezo.client.ManagerScreen;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.main.Main;
import net.minecraft.server.packs.repository.PackSource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Rows, sorted by choice key then label: fire (2), gem, orb, thing_a..thing_l; 13 fit on the screen. */
class ManagerScreenTest {
    private static Minecraft mc;

    @BeforeAll
    static void packs() throws IOException {
        mc = TestGame.start();
        pack("file/blades", "Blades", PackSource.DEFAULT, "pack.mcmeta={\"pack\":{\"description\":\"for catharsis\"}}",
                "assets/foo/items/swords/fire/1.json", "assets/foo/items/swords/fire/2.json", "assets/foo/items/gem.json");
        pack("server", "Server resource pack", PackSource.SERVER, "assets/bar/items/weapons/fire.json");
        pack("world", "World", PackSource.WORLD, "assets/w/items/orb.json");
        pack("vanilla", "Default", PackSource.BUILT_IN, "assets/minecraft/items/paper.json");
        // i from 0 to 11 gives thing_a to thing_l; for example, 'a' + 11 is 'l'.
        pack("file/many.cats", "Many", PackSource.DEFAULT, IntStream.range(0, 12)
                .mapToObj(i -> "assets/many/items/thing_" + (char) ('a' + i) + ".json").toArray(String[]::new));
    }

    @BeforeEach
    void open() {
        mc.gui.setScreen(new ManagerScreen(null));
    }

    /** The id lines of the rows drawn. */
    private static List<String> rowIds() {
        // Id lines are told apart from other text by their colour 0xFF6699CC.
        return Main.draw(mc).stream().filter(d -> d.color() == 0xFF6699CC).map(Drawn::what).toList();
    }

    /** What the ON/OFF button of the row with this id line shows; a click on it first when asked. */
    private static String button(String rowId, boolean click) {
        // The ON/OFF button sits 6 above its row's id line: an id line at y 46 puts the button
        // text at y 40 and the click at x 600, y 42.
        int y = Main.draw(mc).stream().filter(d -> d.what().equals(rowId)).findFirst().orElseThrow().y() - 6;
        if (click) {
            mc.gui.screen().mouseClicked(new MouseButtonEvent(600, y + 2, 0), false);
        }
        // The screen is drawn again, so the state read is the one left after the click.
        return Main.draw(mc).stream().filter(d -> d.y() == y && d.what().matches("ON|OFF"))
                .findFirst().orElseThrow().what();
    }

    @Test
    void firstOpenListsModelGroupsOfServerDefaultAndWorldPacks() {
        List<String> texts = texts();
        // There are 16 rows: foo:swords/fire/1 and /2 share one row, and each of the other fifteen
        // models has its own.
        assertTrue(texts.containsAll(List.of("16 items", "Fire", "foo:swords/fire", "bar:weapons/fire", "Gem", "Orb",
                "Thing A")));
        // The two fire rows come from different packs and share a key, so each shows the count of
        // alternatives.
        assertEquals(2, Collections.frequency(texts, "\u21c4 2 options"));
        assertFalse(texts.contains("minecraft:paper"));
    }

    @Test
    void searchKeepsRowsWhoseLabelOrIdMatches() {
        EditBox search = (EditBox) mc.gui.screen().children().stream().filter(EditBox.class::isInstance)
                .findFirst().orElseThrow();
        // Case and the leading blank are ignored when matching.
        search.setValue(" GEM");
        assertEquals(List.of("foo:gem"), rowIds());
        // This matches on the id alone, since no label contains bar:.
        search.setValue("bar:");
        assertEquals(List.of("bar:weapons/fire"), rowIds());
        search.setValue("nothing");
        assertTrue(texts().contains("No matches for your search"));
    }

    @Test
    void packChipShowsOnlyThatPackAndWhetherItIsACatharsisPack() {
        // The built-in Default pack gets no chip, and the server pack's title is cut with an
        // ellipsis on its chip but shown whole in the header.
        assertTrue(texts().containsAll(List.of("All", "Blades", "Server resource p\u2026", "World", "Many")));
        assertFalse(texts().contains("Default"));
        press("Server resource p\u2026");
        assertTrue(texts().contains("1 items  \u2022  Server resource pack  (standard pack)"));
        assertEquals(List.of("bar:weapons/fire"), rowIds());
        // The pressed chip is drawn in this colour.
        assertEquals(0xFFA0A0A0, Main.draw(mc).stream().filter(d -> d.what().equals("Server resource p\u2026"))
                .findFirst().orElseThrow().color());
        press("Blades");
        assertTrue(texts().contains("2 items  \u2022  Blades  (Catharsis pack)"));
        press("Many");
        assertTrue(texts().contains("12 items  \u2022  Many  (Catharsis pack)"));
    }

    @Test
    void onOffTogglesALoneRowAndPassesTheChoiceAmongAlternatives() throws IOException {
        // A lone row turns OFF by saving gem|$vanilla and turns back ON by removing that line.
        assertEquals("OFF", button("foo:gem", true));
        assertTrue(TestGame.config("dravezo-choices.dat").contains("gem|$vanilla\n"));
        assertEquals("ON", button("foo:gem", true));
        assertFalse(TestGame.config("dravezo-choices.dat").contains("gem|"));
        // foo:swords/fire and bar:weapons/fire share the key fire. Turning one ON saves it by its
        // first model, foo:swords/fire/1, and shows the other OFF. Turning it OFF then passes the
        // choice to the other row.
        assertEquals("ON", button("foo:swords/fire", true));
        assertEquals("OFF", button("bar:weapons/fire", false));
        assertTrue(TestGame.config("dravezo-choices.dat").contains("fire|foo:swords/fire/1\n"));
        assertEquals("OFF", button("foo:swords/fire", true));
        assertEquals("ON", button("bar:weapons/fire", false));
        assertTrue(TestGame.config("dravezo-choices.dat").contains("fire|bar:weapons/fire\n"));
    }

    @Test
    void wheelScrollsOneRowANotchUpToTheLastPage() {
        List<String> top = rowIds();
        assertEquals(13, top.size());
        // One notch down (scroll -1) moves the list by one row.
        mc.gui.screen().mouseScrolled(300, 200, 0, -1);
        assertEquals(top.subList(1, 13), rowIds().subList(0, 12));
        for (int i = 0; i < 5; i++) {
            mc.gui.screen().mouseScrolled(300, 200, 0, -1);
        }
        // With 16 rows and 13 visible, the offset can reach at most 3, so six notches stop there,
        // with top[3] first and the last row at the bottom.
        assertEquals(List.of(top.get(3), "many:thing_l"), List.of(rowIds().get(0), rowIds().get(12)));
        mc.gui.screen().mouseScrolled(300, 200, 0, 1);
        // One notch up goes back to offset 2.
        assertEquals(top.get(2), rowIds().get(0));
    }
}
