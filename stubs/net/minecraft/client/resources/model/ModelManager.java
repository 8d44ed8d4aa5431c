// Stand-in for Minecraft (the host game, not rebuilt): the baked item models.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.resources.Identifier;

public class ModelManager {
    private static final ItemModel MISSING = new ItemModel(MissingTextureAtlasSprite.getLocation());

    private final Map<Identifier, ItemModel> bakedItemStackModels = new HashMap<>();

    /** The baked model, or the missing model (the purple and black square). */
    public ItemModel getItemModel(Identifier id) {
        return bakedItemStackModels.getOrDefault(id, MISSING);
    }

    public void reload(Set<Identifier> models) {
        bakedItemStackModels.clear();
        // Contents are never read; each file's id becomes a model.
        models.forEach(id -> bakedItemStackModels.put(id, new ItemModel(id)));
    }
}
