// Stand-in for Minecraft (the host game, not rebuilt): the available packs and the selected ones.
package net.minecraft.server.packs.repository;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PackRepository {
    private Map<String, Pack> available = new LinkedHashMap<>();
    private List<Pack> selected = List.of();

    /** The stand-in's pack discovery: the pack becomes available. */
    public void addPack(Pack pack) {
        available.put(pack.getId(), pack);
    }

    public Collection<Pack> getAvailablePacks() {
        return available.values();
    }

    public Collection<Pack> getSelectedPacks() {
        return selected;
    }

    public void setSelected(Collection<String> ids) {
        selected = rebuildSelected(ids);
    }

    /** The available packs of these ids, bottom first. */
    private List<Pack> rebuildSelected(Collection<String> ids) {
        // Unlike Minecraft, required packs missing from ids are not added.
        List<Pack> packs = new ArrayList<>();
        for (String id : ids) {
            Pack pack = available.get(id);
            if (pack != null && !packs.contains(pack)) {
                packs.add(pack);
            }
        }
        return ImmutableList.copyOf(packs);
    }
}
