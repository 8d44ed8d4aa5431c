/*
 * Checks which model a diamond sword stack is drawn with. Its ITEM_MODEL is used when a selected
 * pack provides it; otherwise the item's own model is used and the fallback is logged once.
 * Choices made through Choices redirect the model. A custom name seen while drawing reaches the
 * manager screen and the saved catalog, and a name saved by an earlier run is kept. The game,
 * packs and catalog are set up once and shared by every test, and render is reused by
 * CatharsisTest.
 */
package io.github.dravezo;

import static io.github.dravezo.TestGame.pack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.dravezo.client.ManagerScreen;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ItemRenderTest {
    private static Minecraft mc;

    @BeforeAll
    static void game() throws IOException {
        // Catalog lines are model id, name and item, split by tabs; the second line here has only
        // an id.
        mc = TestGame.start();
        // saved by an earlier run
        TestGame.writeConfig("dravezo-catalog-v2.dat", "foo:gem\tRuby\tminecraft:paper\nfoo:bad\n");
        pack("vanilla", "Default", PackSource.BUILT_IN, "assets/minecraft/items/diamond_sword.json");
        // These give the models foo:swords/fire/1, foo:gem, foo:orb and bar:orb, each file holding
        // {}.
        pack("file/blades", "Blades", PackSource.DEFAULT, "assets/foo/items/swords/fire/1.json",
                "assets/foo/items/gem.json", "assets/foo/items/orb.json", "assets/bar/items/orb.json");
        mc.getResourcePackRepository().setSelected(List.of("vanilla", "file/blades"));
        mc.reloadResourcePacks();
    }

    /** The model that a diamond sword with this model, and this name if any, is drawn with. */
    static String render(String model, String name) {
        ItemStack stack = new ItemStack(Items.DIAMOND_SWORD);
        stack.set(DataComponents.ITEM_MODEL, Identifier.tryParse(model));
        if (name != null) {
            stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        }
        ItemStackRenderState state = new ItemStackRenderState();
        // The resolver reads the model manager as left by the last reload, and only the id of
        // layer 0 is returned.
        new ItemModelResolver(Minecraft.getInstance().getModelManager())
                .updateForTopItem(state, stack, ItemDisplayContext.GUI, null, null, 0);
        return state.layers.get(0).id().toString();
    }

    @Test
    void namedStackIsDrawnAndShownInTheManagerAndSavedOnDone() throws IOException {
        assertEquals("foo:swords/fire/1", render("foo:swords/fire/1", "Blaze Sword"));
        mc.gui.setScreen(new ManagerScreen(null));
        List<String> drawn = Main.draw(mc).stream().map(Drawn::what).toList();
        assertTrue(drawn.containsAll(List.of("Blaze Sword", "minecraft:diamond_sword foo:swords/fire/1")));
        // Done writes the catalog line as model id, name and the item the name was seen on, here
        // the diamond sword.
        TestGame.press("Done");
        assertTrue(TestGame.config("dravezo-catalog-v2.dat").contains("foo:swords/fire/1\tBlaze Sword\tminecraft:diamond_sword\n"));
    }

    @Test
    void firstNameSeenWinsAcrossRuns() throws IOException {
        // foo:gem already carries Ruby and minecraft:paper from the catalog written before the
        // run, so the Emerald seen now changes neither the shown name nor the saved line.
        render("foo:gem", "Emerald");
        mc.gui.setScreen(new ManagerScreen(null));
        assertTrue(TestGame.texts().contains("Ruby"));
        TestGame.press("Done");
        assertTrue(TestGame.config("dravezo-catalog-v2.dat").contains("foo:gem\tRuby\tminecraft:paper\n"));
    }

    @Test
    void unbakedModelFallsBackToItsItemLoggedOnce() {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard output is captured to count the fallback messages, and the finally block puts
        // it back even when an assertion fails.
        System.setOut(new PrintStream(log, true));
        try {
            assertEquals("minecraft:diamond_sword", render("foo:gone", null));
            assertEquals("minecraft:diamond_sword", render("foo:gone", null));
        } finally {
            System.setOut(out);
        }
        // The -1 limit keeps a trailing empty piece, so pieces minus one counts the messages even
        // when one ends the log: a single message at the very end splits into two pieces, giving
        // 1.
        assertEquals(1, log.toString().split("item model 'foo:gone' not loaded - falling back", -1).length - 1);
    }

    @Test
    void choicesMadeInTheManagerAreDrawn() {
        Choices.chooseVanilla("gem");
        // The choice is stored under the key gem, and choosing vanilla for it makes foo:gem draw
        // the item's own model.
        assertEquals("minecraft:diamond_sword", render("foo:gem", null));
        Choices.chooseModel("orb", Identifier.tryParse("bar:orb"));
        assertEquals("bar:orb", render("foo:orb", null));
        Choices.chooseModel("orb", Identifier.tryParse("bar:unbaked"));
        // A chosen model that no pack provides is not used, and foo:orb is then drawn with its own
        // model rather than the item's.
        assertEquals("foo:orb", render("foo:orb", null));
    }
}
