// Stand-in for Minecraft (the host game, not rebuilt): an atlas of sprites.
package net.minecraft.client.renderer.texture;

import java.util.Set;

import net.minecraft.resources.Identifier;

public class TextureAtlas {
    private Set<Identifier> sprites = Set.of();

    /** The sprite, or the missing-texture sprite when the atlas lacks it. */
    public TextureAtlasSprite getSprite(Identifier id) {
        return new TextureAtlasSprite(new SpriteContents(sprites.contains(id) ? id : MissingTextureAtlasSprite.getLocation()));
    }

    public void reload(Set<Identifier> sprites) {
        this.sprites = sprites;
    }
}
