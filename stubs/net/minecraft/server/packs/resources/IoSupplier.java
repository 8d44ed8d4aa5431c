// Stand-in for Minecraft (the host game, not rebuilt): opens a pack's file.
package net.minecraft.server.packs.resources;

import java.io.IOException;

@FunctionalInterface
public interface IoSupplier<T> {
    T get() throws IOException;
}
