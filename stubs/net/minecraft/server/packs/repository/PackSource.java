// Stand-in for Minecraft (the host game, not rebuilt): where a pack comes from.
package net.minecraft.server.packs.repository;

public enum PackSource {
    BUILT_IN, DEFAULT, WORLD, SERVER
}
