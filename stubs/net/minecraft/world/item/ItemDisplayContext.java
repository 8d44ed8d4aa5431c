// Stand-in for Minecraft (the host game, not rebuilt): where an item is drawn.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    GUI
}
