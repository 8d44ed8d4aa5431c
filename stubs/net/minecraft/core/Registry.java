// Stand-in for Minecraft (the host game, not rebuilt): values registered under ids.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class Registry<T> {
    private final Map<Identifier, T> byId = new HashMap<>();
    private final Map<T, Identifier> byValue = new HashMap<>();

    public void register(Identifier id, T value) {
        // Duplicates overwrite here; the game throws.
        byId.put(id, value);
        byValue.put(value, id);
    }

    public Identifier getKey(T value) {
        return byValue.get(value);
    }

    public T getValue(Identifier id) {
        return byId.get(id);
    }
}
