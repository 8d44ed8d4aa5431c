// Stand-in for Minecraft (the host game, not rebuilt): the vanilla items.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item PAPER = BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("paper"));
    public static final Item DIAMOND_SWORD = BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace("diamond_sword"));

    private Items() {
    }
}
