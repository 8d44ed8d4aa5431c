// Stand-in for Minecraft (the host game, not rebuilt): the components of an item or a stack.
package net.minecraft.core.component;

import java.util.HashMap;
import java.util.Map;

public final class DataComponentMap {
    private final Map<DataComponentType<?>, Object> values = new HashMap<>();

    public DataComponentMap() {
    }

    public DataComponentMap(DataComponentMap prototype) {
        values.putAll(prototype.values);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) values.get(type);
    }

    public <T> void set(DataComponentType<T> type, T value) {
        values.put(type, value);
    }
}
