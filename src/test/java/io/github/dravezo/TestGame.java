package io.github.dravezo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;

/** Drives the stand-in game as the game does: packs from folders, screens through its Gui, clicks on drawn text. */
final class TestGame {
    private TestGame() {
    }

    /** A new game with a player in a world, in a game directory (the working directory) with no config or packs. */
    static Minecraft start() throws IOException {
        // Each start clears config and packs under the working directory, so no test sees files
        // left by another.
        for (String dir : List.of("config", "packs")) {
            if (Files.exists(Path.of(dir))) {
                try (Stream<Path> files = Files.walk(Path.of(dir))) {
                    // Reverse order deletes the files inside a folder before the folder itself,
                    // which File.delete cannot remove while it is not empty.
                    files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
                }
            }
        }
        // pack, texts and press go through Minecraft.getInstance(), so start must run first.
        Minecraft mc = new Minecraft();
        mc.player = new LocalPlayer();
        return mc;
    }

    /** Makes an available pack from a folder holding these files ("path" or "path=content"). */
    static void pack(String id, String title, PackSource source, String... files) throws IOException {
        Path root = Path.of("packs", id);
        for (String file : files) {
            // A limit of 2 lets the content itself hold "=" signs; a file with no content gets
            // "{}".
            String[] f = file.split("=", 2);
            Files.createDirectories(root.resolve(f[0]).getParent());
            Files.writeString(root.resolve(f[0]), f.length > 1 ? f[1] : "{}");
        }
        // The vanilla pack is fixed at the bottom of the selection.
        Minecraft.getInstance().getResourcePackRepository()
                .addPack(new Pack(id, title, source, root, new PackSelectionConfig(source == PackSource.BUILT_IN)));
    }

    static List<String> texts() {
        // Only entries of kind "text"; sprites and other drawn entries are left out.
        return Main.draw(Minecraft.getInstance()).stream().filter(d -> d.kind().equals("text")).map(Drawn::what).toList();
    }

    static void press(String text) {
        Main.press(Minecraft.getInstance(), text);
    }

    static String config(String file) throws IOException {
        return Files.readString(Path.of("config", file));
    }

    static void writeConfig(String file, String text) throws IOException {
        Files.createDirectories(Path.of("config"));
        Files.writeString(Path.of("config", file), text);
    }
}
