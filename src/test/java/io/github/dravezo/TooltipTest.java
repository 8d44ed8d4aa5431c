/*
 * Checks tooltip backgrounds by style. The background and frame sprites are each taken from the
 * style's namespace when the selected packs have them, and from vanilla otherwise. So a style with
 * only its background mixes the two, and a missing or null style draws both vanilla sprites.
 */
package io.github.dravezo;

import static io.github.dravezo.TestGame.pack;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.gui.screens.inventory.tooltip.TooltipRenderUtil;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.repository.PackSource;

import org.junit.jupiter.api.Test;

class TooltipTest {
    private static List<String> sprites(String style) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        TooltipRenderUtil.extractTooltipBackground(graphics, 10, 10, 100, 20, style == null ? null : Identifier.tryParse(style));
        // Sprites come back in draw order, background before frame.
        return graphics.drawn.stream().map(Drawn::what).toList();
    }

    @Test
    void styleSpritesMissingFromTheGuiAtlasFallBackToVanilla() throws IOException {
        Minecraft mc = TestGame.start();
        String sprites = "assets/minecraft/textures/gui/sprites/tooltip/";
        // A sprite file under textures/gui/sprites/tooltip/ gives an id such as
        // foo:tooltip/fancy_background for style foo:fancy: the style's path, an underscore and
        // the part name.
        pack("vanilla", "Default", PackSource.BUILT_IN, sprites + "background.png", sprites + "frame.png");
        String styled = "assets/foo/textures/gui/sprites/tooltip/";
        pack("file/fancy", "Fancy", PackSource.DEFAULT, styled + "fancy_background.png", styled + "fancy_frame.png",
                styled + "half_background.png");
        mc.getResourcePackRepository().setSelected(List.of("vanilla", "file/fancy"));
        mc.reloadResourcePacks();
        List<String> vanilla = List.of("minecraft:tooltip/background", "minecraft:tooltip/frame");
        assertEquals(List.of("foo:tooltip/fancy_background", "foo:tooltip/fancy_frame"), sprites("foo:fancy"));
        assertEquals(List.of("foo:tooltip/half_background", "minecraft:tooltip/frame"), sprites("foo:half"));
        assertEquals(vanilla, sprites("foo:broken"));
        assertEquals(vanilla, sprites(null));
    }
}
