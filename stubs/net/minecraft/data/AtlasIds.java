// Stand-in for Minecraft (the host game, not rebuilt): the ids of the texture atlases.
package net.minecraft.data;

import net.minecraft.resources.Identifier;

public final class AtlasIds {
    public static final Identifier GUI = Identifier.withDefaultNamespace("gui");

    private AtlasIds() {
    }
}
