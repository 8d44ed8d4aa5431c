// Stand-in for Minecraft (the host game, not rebuilt): the item registry, with the vanilla items that the mod and its tests use.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    /**
     * Unknown ids give null; the game gives air.
     */
    public static final Registry<Item> ITEM = new Registry<>();

    static {
        for (String path : new String[] {"paper", "diamond_sword"}) {
            Identifier id = Identifier.withDefaultNamespace(path);
            Item item = new Item();
            // A vanilla item's own model has the item's id.
            item.components().set(DataComponents.ITEM_MODEL, id);
            ITEM.register(id, item);
        }
    }

    private BuiltInRegistries() {
    }
}
