// Stand-in for Minecraft (the host game, not rebuilt): what holds a rendered item.
package net.minecraft.world.entity;

public interface ItemOwner {
}
