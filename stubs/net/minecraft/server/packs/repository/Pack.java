// Stand-in for Minecraft (the host game, not rebuilt): a resource pack in a folder.
package net.minecraft.server.packs.repository;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;

public class Pack {
    private final String id;
    private final Component title;
    private final PackSource source;
    private final Path root;
    private final PackSelectionConfig selectionConfig;

    public Pack(String id, String title, PackSource source, Path root, PackSelectionConfig selectionConfig) {
        this.id = id;
        this.title = Component.literal(title);
        this.source = source;
        this.root = root;
        this.selectionConfig = selectionConfig;
    }

    public String getId() {
        return id;
    }

    public Component getTitle() {
        return title;
    }

    public PackSource getPackSource() {
        return source;
    }

    public PackSelectionConfig selectionConfig() {
        return selectionConfig;
    }

    public PackResources open() {
        return new PackResources(root);
    }

    /** Where a pack goes in the selection, whose first pack is the bottom one. */
    public enum Position {
        BOTTOM;

        /** Inserts the value at the bottom, above the packs fixed there; the stand-in knows no other position. */
        public <T> int insert(List<T> list, T value, Function<T, PackSelectionConfig> config, boolean reverse) {
            // Ignores reverse, unlike Minecraft, which then inserts from the top.
            int i = 0;
            while (i < list.size() && config.apply(list.get(i)).fixedPosition()) {
                i++;
            }
            list.add(i, value);
            return i;
        }
    }
}
