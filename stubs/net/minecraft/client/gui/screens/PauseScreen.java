// Stand-in for Minecraft (the host game, not rebuilt): the pause menu (its own buttons left out).
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    public PauseScreen() {
        super(Component.literal("Game Menu"));
    }

    @Override
    protected void init() {
    }
}
