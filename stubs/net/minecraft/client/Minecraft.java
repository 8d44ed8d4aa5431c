// Stand-in for Minecraft (the host game, not rebuilt): the client, holding the shown screen, the packs, the baked item models and the GUI atlas.
package net.minecraft.client;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.AtlasManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;

public class Minecraft {
    private static Minecraft instance;

    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    public LocalPlayer player;
    private final PackRepository resourcePackRepository = new PackRepository();
    private final ModelManager modelManager = new ModelManager();
    private final AtlasManager atlasManager = new AtlasManager();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public PackRepository getResourcePackRepository() {
        return resourcePackRepository;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public AtlasManager getAtlasManager() {
        return atlasManager;
    }

    /** Bakes the item models ({@code items/*.json}) and stitches the GUI sprites of the selected packs. */
    public void reloadResourcePacks() {
        // Everything here runs at once and only item model ids and GUI sprite names are gathered,
        // while the game's reload runs in the background, hands back a future and reloads every
        // client resource.
        Set<Identifier> models = new HashSet<>();
        Set<Identifier> sprites = new HashSet<>();
        for (Pack pack : resourcePackRepository.getSelectedPacks()) {
            try (PackResources resources = pack.open()) {
                for (String ns : resources.getNamespaces(PackType.CLIENT_RESOURCES)) {
                    resources.listResources(PackType.CLIENT_RESOURCES, ns, "items",
                            (id, file) -> models.add(strip(id, "items/", ".json")));
                    resources.listResources(PackType.CLIENT_RESOURCES, ns, "textures/gui/sprites",
                            (id, file) -> sprites.add(strip(id, "textures/gui/sprites/", ".png")));
                }
            }
        }
        modelManager.reload(models);
        atlasManager.getAtlasOrThrow(AtlasIds.GUI).reload(sprites);
    }

    private static Identifier strip(Identifier file, String folder, String extension) {
        String path = file.getPath();
        return Identifier.fromNamespaceAndPath(file.getNamespace(),
                path.substring(folder.length(), path.length() - extension.length()));
    }
}
