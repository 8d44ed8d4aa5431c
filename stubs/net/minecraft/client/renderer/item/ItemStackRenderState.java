// Stand-in for Minecraft (the host game, not rebuilt): what an item is drawn with: its models.
package net.minecraft.client.renderer.item;

import java.util.ArrayList;
import java.util.List;

public class ItemStackRenderState {
    public final List<ItemModel> layers = new ArrayList<>();
}
