// Stand-in for Minecraft (the host game, not rebuilt): a world.
package net.minecraft.world.level;

public class Level {
}
