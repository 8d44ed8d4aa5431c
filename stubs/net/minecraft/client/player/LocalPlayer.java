// Stand-in for Minecraft (the host game, not rebuilt): the player in a world.
package net.minecraft.client.player;

public class LocalPlayer {
}
