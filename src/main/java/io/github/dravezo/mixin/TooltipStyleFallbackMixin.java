/*
 * Checks the sprite ids TooltipRenderUtil returns for a tooltip style's background and frame
 * against the GUI atlas. When an id resolves to the missing-texture sprite, the return value is
 * swapped for the matching vanilla sprite. Any doubt, such as no client instance or a failing
 * lookup, leaves the id as returned.
 */
package io.github.dravezo.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.tooltip.TooltipRenderUtil;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Keeps tooltips visible when a tooltip style points at background/frame sprites that
 * are missing from the GUI atlas: those fall back to vanilla's sprites.
 */
@Mixin(TooltipRenderUtil.class)
public abstract class TooltipStyleFallbackMixin {

    @Unique
    private static final Identifier DRAVEZO_BG =
            Identifier.withDefaultNamespace("tooltip/background");
    @Unique
    private static final Identifier DRAVEZO_FRAME =
            Identifier.withDefaultNamespace("tooltip/frame");

    /**
     * Runs after the original method, replacing its result only when needed.
     */
    @Inject(method = "getBackgroundSprite", at = @At("RETURN"), cancellable = true)
    private static void dravezo$backgroundFallback(Identifier style,
            CallbackInfoReturnable<Identifier> cir) {
        dravezo$fallbackIfMissing(cir, DRAVEZO_BG);
    }

    @Inject(method = "getFrameSprite", at = @At("RETURN"), cancellable = true)
    private static void dravezo$frameFallback(Identifier style,
            CallbackInfoReturnable<Identifier> cir) {
        dravezo$fallbackIfMissing(cir, DRAVEZO_FRAME);
    }

    @Unique
    private static void dravezo$fallbackIfMissing(CallbackInfoReturnable<Identifier> cir,
            Identifier vanilla) {
        Identifier id = cir.getReturnValue();
        // Null and vanilla ids skip the atlas lookup entirely.
        if (id == null || id.equals(vanilla)) return;
        if (!dravezo$guiSpriteExists(id)) cir.setReturnValue(vanilla);
    }

    @Unique
    private static boolean dravezo$guiSpriteExists(Identifier id) {
        Minecraft mc = Minecraft.getInstance();
        // No client instance yet, so the id is assumed present.
        if (mc == null) return true;
        try {
            TextureAtlas atlas = mc.getAtlasManager().getAtlasOrThrow(AtlasIds.GUI);
            TextureAtlasSprite sprite = atlas.getSprite(id);
            // getSprite() returns the missing-texture sprite instead of throwing.
            return !sprite.contents().name().equals(MissingTextureAtlasSprite.getLocation());
        } catch (Throwable whatever) {
            // Any failure in the lookup, including a missing GUI atlas, leaves the style's sprite
            // in place.
            return true;
        }
    }
}
