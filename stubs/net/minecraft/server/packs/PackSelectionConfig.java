// Stand-in for Minecraft (the host game, not rebuilt): how a pack sits in the selection: fixed at the bottom or not.
package net.minecraft.server.packs;

public record PackSelectionConfig(boolean fixedPosition) {
}
