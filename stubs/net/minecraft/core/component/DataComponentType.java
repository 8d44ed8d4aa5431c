// Stand-in for Minecraft (the host game, not rebuilt): the type of one component of an item.
package net.minecraft.core.component;

public final class DataComponentType<T> {
}
