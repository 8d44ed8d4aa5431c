// Stand-in for Minecraft (the host game, not rebuilt): the missing-texture sprite.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public final class MissingTextureAtlasSprite {
    private static final Identifier LOCATION = Identifier.withDefaultNamespace("missingno");

    private MissingTextureAtlasSprite() {
    }

    public static Identifier getLocation() {
        return LOCATION;
    }
}
