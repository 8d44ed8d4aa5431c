// Stand-in for Minecraft (the host game, not rebuilt): a text field; a new value reaches its responder, as typing does.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setValue(String value) {
        // The value is kept whole here, while the game's field cuts it to its maximum length, 32
        // by default.
        this.value = value;
        if (responder != null) {
            responder.accept(value);
        }
    }

    /** A click focuses the field. */
    @Override
    protected void onClick(MouseButtonEvent event) {
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float a) {
        boolean empty = value.isEmpty() && hint != null;
        graphics.text(font, empty ? hint : Component.literal(value), x + 4, y + (height - 8) / 2,
                empty ? 0xFF707070 : 0xFFE0E0E0);
    }
}
