/*
 * Checks that, once a mod with id catharsis is seen as loaded, an item model id that no selected
 * pack provides is drawn as the missing-texture sprite instead of falling back to the item's own
 * model.
 */
package io.github.dravezo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.server.packs.repository.PackSource;

import org.junit.jupiter.api.Test;

class CatharsisTest {
    @Test
    void withCatharsisLoadedAnUnbakedModelIsKept() throws IOException {
        Minecraft mc = TestGame.start();
        TestGame.pack("vanilla", "Default", PackSource.BUILT_IN, "assets/minecraft/items/diamond_sword.json");
        mc.getResourcePackRepository().setSelected(List.of("vanilla"));
        mc.reloadResourcePacks();
        Path mod = Files.createDirectories(Path.of("packs", "catharsis"));
        Files.writeString(mod.resolve("fabric.mod.json"), "{\"id\": \"catharsis\"}");
        // Mod lookup reads fabric.mod.json through the context class loader, so this loader over
        // the new folder is what makes catharsis count as loaded.
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] {mod.toUri().toURL()}));
        assertEquals(MissingTextureAtlasSprite.getLocation().toString(), ItemRenderTest.render("foo:gone", null));
    }
}
