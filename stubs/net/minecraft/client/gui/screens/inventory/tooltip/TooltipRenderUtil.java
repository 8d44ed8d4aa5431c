// Stand-in for Minecraft (the host game, not rebuilt): draws a tooltip's background and frame sprites, a style's own or vanilla's.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class TooltipRenderUtil {
    private static final Identifier BACKGROUND_SPRITE = Identifier.withDefaultNamespace("tooltip/background");
    private static final Identifier FRAME_SPRITE = Identifier.withDefaultNamespace("tooltip/frame");

    private TooltipRenderUtil() {
    }

    public static void extractTooltipBackground(GuiGraphicsExtractor graphics, int x, int y, int width, int height,
            Identifier style) {
        graphics.blitSprite(getBackgroundSprite(style), x - 9, y - 9, width + 18, height + 18);
        graphics.blitSprite(getFrameSprite(style), x - 9, y - 9, width + 18, height + 18);
    }

    private static Identifier getBackgroundSprite(Identifier style) {
        return style == null ? BACKGROUND_SPRITE : styled(style, "_background");
    }

    private static Identifier getFrameSprite(Identifier style) {
        return style == null ? FRAME_SPRITE : styled(style, "_frame");
    }

    private static Identifier styled(Identifier style, String suffix) {
        return Identifier.fromNamespaceAndPath(style.getNamespace(), "tooltip/" + style.getPath() + suffix);
    }
}
