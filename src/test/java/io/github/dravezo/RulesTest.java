/*
 * Checks the naming rules of Choices and Catalog, and that choices and the server-pack switch
 * saved to config are read by a new run.
 */
package io.github.dravezo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.repository.PackSource;

import org.junit.jupiter.api.Test;

class RulesTest {
    private static Identifier id(String id) {
        return Identifier.tryParse(id);
    }

    private static String label(String model) {
        return Catalog.displayName(new Catalog.Seen(id(model), "", null));
    }

    @Test
    void keysAndLabelsSkipTrailingNumericSegments() {
        // The key is the last segment that is not all digits: 10 and 2 are skipped, giving fire.
        // The dedup key drops trailing numeric segments but keeps the first segment, so 7/8 keeps
        // 7.
        assertEquals("fire", Choices.altKeyOf(id("foo:swords/fire/2/10")));
        assertEquals("foo:swords/fire", Choices.dedupKeyOf(id("foo:swords/fire/2/10")));
        assertEquals("foo:a/1/b", Choices.dedupKeyOf(id("foo:a/1/b")));
        assertEquals("foo:7", Choices.dedupKeyOf(id("foo:7/8")));
        // ice_wand/3 gives Ice Wand, while 12/3 gives 12 and __ stays __.
        assertEquals("Ice Wand", label("foo:wands/ice_wand/3"));
        assertEquals("12", label("foo:12/3"));
        assertEquals("__", label("foo:__"));
    }

    @Test
    void savedChoicesAndSwitchAreReadInANewRun() throws IOException {
        // start clears config, so the files are written after it.
        Minecraft mc = TestGame.start();
        // foo:swords/fire/2 goes to the choice for fire, while bar:weapons/fire/3 keeps its own id
        // although its key is fire too. foo:gem gets the VANILLA instance, and foo:orb is
        // unchanged since |orb names no key.
        TestGame.writeConfig("dravezo-choices.dat", "# choices\nfire|bar:weapons/fire\ngem|$vanilla\n|orb\n");
        // TRUE in capitals still turns the switch on, so selecting file/a alone also gives the
        // server pack.
        TestGame.writeConfig("dravezo.txt", "serverPackEnabled=TRUE\n");
        assertEquals(id("bar:weapons/fire"), Choices.resolve(id("foo:swords/fire/2")));
        assertEquals(id("bar:weapons/fire/3"), Choices.resolve(id("bar:weapons/fire/3")));
        assertSame(Choices.VANILLA, Choices.resolve(id("foo:gem")));
        assertEquals(id("foo:orb"), Choices.resolve(id("foo:orb")));
        TestGame.pack("file/a", "A", PackSource.DEFAULT);
        TestGame.pack("server", "Server", PackSource.SERVER);
        assertEquals(List.of("server", "file/a"), PackSwitchTest.selected(mc.getResourcePackRepository(), "file/a"));
    }
}
