// Stand-in for Minecraft (the host game, not rebuilt): a stack: its item's components, changed by its own.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

public class ItemStack {
    private final Item item;
    private final DataComponentMap components;

    public ItemStack(Item item) {
        this.item = item;
        this.components = new DataComponentMap(item.components());
    }

    public Item getItem() {
        return item;
    }

    public <T> T get(DataComponentType<T> type) {
        return components.get(type);
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.set(type, value);
    }

    /** The custom name, else the item's. */
    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        // Minecraft shows the item's name component here, not its registry path.
        return name != null ? name : Component.literal(BuiltInRegistries.ITEM.getKey(item).getPath());
    }
}
