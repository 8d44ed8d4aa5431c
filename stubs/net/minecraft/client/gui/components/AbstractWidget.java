// Stand-in for Minecraft (the host game, not rebuilt): a widget, which takes the clicks inside its bounds while it is active.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    protected final Component message;
    public boolean active = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Any mouse button counts here and no click sound plays; by default the game's widget
        // answers only the left button.
        if (!active || event.x() < x || event.y() < y || event.x() >= x + width || event.y() >= y + height) {
            return false;
        }
        onClick(event);
        return true;
    }

    protected abstract void onClick(MouseButtonEvent event);

    public abstract void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float a);
}
