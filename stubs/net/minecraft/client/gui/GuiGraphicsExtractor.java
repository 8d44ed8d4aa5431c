// Stand-in for Minecraft (the host game, not rebuilt): the renderer, which here records what is drawn, so that a test or the start reads the screen.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    /** One thing drawn: kind "text" (what: the text), "fill", "item" (the item and its model) or "sprite". */
    public record Drawn(String kind, String what, int x, int y, int color) {
    }

    public final List<Drawn> drawn = new ArrayList<>();

    public void text(Font font, Component text, int x, int y, int color) {
        drawn.add(new Drawn("text", text.getString(), x, y, color));
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text.getString()) / 2, y, color);
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        // The game fills to x1, y1; only the corner is recorded.
        drawn.add(new Drawn("fill", "", x0, y0, color));
    }

    public void item(ItemStack stack, int x, int y) {
        drawn.add(new Drawn("item", BuiltInRegistries.ITEM.getKey(stack.getItem()) + " "
                + stack.get(DataComponents.ITEM_MODEL), x, y, 0));
    }

    public void blitSprite(Identifier sprite, int x, int y, int width, int height) {
        drawn.add(new Drawn("sprite", sprite.toString(), x, y, 0));
    }
}
