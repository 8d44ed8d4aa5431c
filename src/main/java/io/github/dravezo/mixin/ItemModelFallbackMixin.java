/*
 * Rewrites the first item model id that ItemModelResolver stores while building an item's render
 * layers. Each id is first passed to Catalog.observe, then Choices.resolve decides: a vanilla pick
 * switches to the item type's default ITEM_MODEL and any other pick to that model, each only when
 * baked. Otherwise a baked id is kept. An unbaked id is replaced by a baked default, logged once
 * per id, unless dravezo$catharsis is set.
 */
package io.github.dravezo.mixin;

import io.github.dravezo.Catalog;
import io.github.dravezo.Choices;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Makes the item renderer draw vanilla's item instead of purple/black missing-model
 * squares when a pack is broken, and renders the texture the user picked in the manager.
 */
@Mixin(ItemModelResolver.class)
public abstract class ItemModelFallbackMixin {

    @Shadow
    @Final
    private ModelManager modelManager;

    @Unique
    private static final Set<Identifier> dravezo$logged =
            ConcurrentHashMap.newKeySet();

    @Unique
    private static final boolean dravezo$catharsis =
            FabricLoader.getInstance().isModLoaded("catharsis");

    @Unique
    private boolean dravezo$isLoaded(Identifier id) {
        // A null id counts as not loaded.
        return id != null && ((ModelManagerAccessor) modelManager).dravezo$bakedItemStackModels().containsKey(id);
    }

    /**
     * ordinal 0 picks the first Identifier local stored in appendItemLayers; the returned value
     * replaces it before use. The later parameters receive the target method's arguments.
     */
    @ModifyVariable(
            method = "appendItemLayers",
            at = @At("STORE"),
            ordinal = 0
    )
    private Identifier dravezo$fallbackWhenMissing(
            Identifier modelId,
            ItemStackRenderState output,
            ItemStack item,
            ItemDisplayContext displayContext,
            Level level,
            ItemOwner owner,
            int seed
    ) {
        if (modelId == null) return null;
        Catalog.observe(modelId, item);
        // The item type's default model, not one set on the stack.
        Identifier fallback = item.getItem().components().get(DataComponents.ITEM_MODEL);

        Identifier chosen = Choices.resolve(modelId); // the user's manager pick, or vanilla
        // Compared by identity, as VANILLA is a shared constant.
        if (chosen == Choices.VANILLA) {
            // A vanilla pick is ignored when the default equals modelId or is not baked, and the
            // checks below run instead.
            if (fallback != null && !fallback.equals(modelId) && dravezo$isLoaded(fallback)) return fallback;
        } else if (!chosen.equals(modelId) && dravezo$isLoaded(chosen)) {
            return chosen;
        }

        if (dravezo$isLoaded(modelId)) return modelId;

        // With Catharsis loaded, unloaded model ids are left untouched.
        if (dravezo$catharsis) return modelId;

        if (fallback != null && !fallback.equals(modelId) && dravezo$isLoaded(fallback)) {
            if (dravezo$logged.add(modelId)) {
                System.out.println("[NoMoreTxtPacks] item model '" + modelId
                        + "' not loaded - falling back to '" + fallback + "'");
            }
            return fallback;
        }

        // Nothing baked was found, so the id is left as it was.
        return modelId;
    }
}
