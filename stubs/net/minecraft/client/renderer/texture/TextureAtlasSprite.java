// Stand-in for Minecraft (the host game, not rebuilt): a sprite placed in an atlas.
package net.minecraft.client.renderer.texture;

public record TextureAtlasSprite(SpriteContents contents) {
}
