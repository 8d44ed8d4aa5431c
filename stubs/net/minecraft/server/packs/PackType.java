// Stand-in for Minecraft (the host game, not rebuilt): the kinds of pack content; client resources lie under {@code assets/}.
package net.minecraft.server.packs;

public enum PackType {
    /**
     * Minecraft also has SERVER_DATA.
     */
    CLIENT_RESOURCES
}
