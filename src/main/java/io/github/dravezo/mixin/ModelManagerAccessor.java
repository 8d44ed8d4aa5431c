package io.github.dravezo.mixin;

import java.util.Map;

import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the baked item models so the manager screen can check which model ids actually have textures. */
@Mixin(ModelManager.class)
public interface ModelManagerAccessor {
    /**
     * Reads the private baked item model map, keyed by item model id.
     */
    @Accessor("bakedItemStackModels")
    Map<Identifier, ItemModel> dravezo$bakedItemStackModels();
}
