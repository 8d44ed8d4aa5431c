// Stand-in for Minecraft's client start (the host game, not rebuilt), run in the game directory: each folder in
// resourcepacks/ is a selected pack; it opens the pause menu, presses "TXT Packs" and prints the text now drawn.
package net.minecraft.client.main;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws IOException {
        Minecraft mc = new Minecraft();
        List<Path> folders;
        try (Stream<Path> files = Files.list(Path.of("resourcepacks"))) {
            folders = files.filter(Files::isDirectory).sorted().toList();
        }
        for (Path folder : folders) {
            String name = folder.getFileName().toString();
            mc.getResourcePackRepository().addPack(
                    new Pack("file/" + name, name, PackSource.DEFAULT, folder, new PackSelectionConfig(false)));
        }
        mc.getResourcePackRepository().setSelected(folders.stream().map(f -> "file/" + f.getFileName()).toList());
        mc.reloadResourcePacks();
        mc.gui.setScreen(new PauseScreen());
        press(mc, "TXT Packs");
        for (GuiGraphicsExtractor.Drawn d : draw(mc)) {
            if (d.kind().equals("text")) {
                System.out.println(d.what());
            }
        }
    }

    /** What the shown screen draws in a frame. */
    public static List<GuiGraphicsExtractor.Drawn> draw(Minecraft mc) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        mc.gui.screen().extractRenderState(graphics, -1, -1, 0);
        return graphics.drawn;
    }

    /** A left click where the shown screen draws this text, as the player's. */
    public static void press(Minecraft mc, String text) {
        GuiGraphicsExtractor.Drawn d = draw(mc).stream().filter(t -> t.what().equals(text)).findFirst().orElseThrow();
        mc.gui.screen().mouseClicked(new MouseButtonEvent(d.x() + 1, d.y() + 1, 0), false);
    }
}
