// Stand-in for Minecraft (the host game, not rebuilt): a mouse click at a place on the screen; button 0 is the left one.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
