// Stand-in for Minecraft (the host game, not rebuilt): the texture atlases; the stand-in has the GUI one.
package net.minecraft.client.renderer.texture;

import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;

public class AtlasManager {
    private final TextureAtlas gui = new TextureAtlas();

    public TextureAtlas getAtlasOrThrow(Identifier id) {
        if (!AtlasIds.GUI.equals(id)) {
            throw new IllegalStateException("No atlas " + id);
        }
        return gui;
    }
}
