// Stand-in for Minecraft (the host game, not rebuilt): a baked item model, known by its id.
package net.minecraft.client.renderer.item;

import net.minecraft.resources.Identifier;

public record ItemModel(Identifier id) {
}
