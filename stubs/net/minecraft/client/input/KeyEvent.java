// Stand-in for Minecraft (the host game, not rebuilt): a key event, by its GLFW key code.
package net.minecraft.client.input;

public record KeyEvent(int key) {
}
