package io.github.dravezo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class CatharsisTest {
    @Test
    void withCatharsisLoadedAnUnbakedModelIsKept() throws IOException {
        Minecraft mc = TestGame.start();
        TestGame.pack("vanilla", "Default", PackSource.BUILT_IN, "assets/minecraft/items/paper.json");
        mc.getResourcePackRepository().setSelected(List.of("vanilla"));
        mc.reloadResourcePacks();
        Path mod = Files.createDirectories(Path.of("packs", "catharsis"));
        Files.writeString(mod.resolve("fabric.mod.json"), "{\"id\": \"catharsis\"}");
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] {mod.toUri().toURL()}));
        ItemStack stack = new ItemStack(Items.PAPER);
        stack.set(DataComponents.ITEM_MODEL, Identifier.tryParse("foo:gone"));
        ItemStackRenderState state = new ItemStackRenderState();
        new ItemModelResolver(mc.getModelManager()).updateForTopItem(state, stack, ItemDisplayContext.GUI, null, null, 0);
        assertEquals(MissingTextureAtlasSprite.getLocation(), state.layers.get(0).id());
    }
}
