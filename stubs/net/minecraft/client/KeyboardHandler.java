// Stand-in for Minecraft (the host game, not rebuilt): where the window's key events enter the game.
package net.minecraft.client;

import net.minecraft.client.input.KeyEvent;

public class KeyboardHandler {
    /** The game hands the key on to the screen or to its key mappings; the stand-in has neither. */
    public void keyPress(long handle, int action, KeyEvent event) {
    }
}
