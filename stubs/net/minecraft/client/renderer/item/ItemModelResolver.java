// Stand-in for Minecraft (the host game, not rebuilt): picks the baked model of a stack's {@code item_model} to draw it.
package net.minecraft.client.renderer.item;

import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemModelResolver {
    private final ModelManager modelManager;

    public ItemModelResolver(ModelManager modelManager) {
        this.modelManager = modelManager;
    }

    public void updateForTopItem(ItemStackRenderState output, ItemStack item, ItemDisplayContext displayContext,
            Level level, ItemOwner owner, int seed) {
        output.layers.clear();
        appendItemLayers(output, item, displayContext, level, owner, seed);
    }

    public void appendItemLayers(ItemStackRenderState output, ItemStack item, ItemDisplayContext displayContext,
            Level level, ItemOwner owner, int seed) {
        Identifier model = item.get(DataComponents.ITEM_MODEL);
        if (model != null) {
            // The model itself is recorded as the layer, while in the game the model fills the
            // render state's layers.
            output.layers.add(modelManager.getItemModel(model));
        }
    }
}
