// Stand-in for Minecraft (the host game, not rebuilt): an item type and its default components.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentMap;

public class Item {
    private final DataComponentMap components = new DataComponentMap();

    public DataComponentMap components() {
        return components;
    }
}
