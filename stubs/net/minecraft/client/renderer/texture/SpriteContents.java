// Stand-in for Minecraft (the host game, not rebuilt): a sprite's image, known by its name.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public record SpriteContents(Identifier name) {
}
