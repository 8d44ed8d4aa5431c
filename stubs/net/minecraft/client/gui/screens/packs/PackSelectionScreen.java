// Stand-in for Minecraft (the host game, not rebuilt): the pack selection screen (its pack lists left out).
package net.minecraft.client.gui.screens.packs;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class PackSelectionScreen extends Screen {
    public PackSelectionScreen() {
        super(Component.literal("Select Resource Packs"));
    }

    @Override
    protected void init() {
    }
}
