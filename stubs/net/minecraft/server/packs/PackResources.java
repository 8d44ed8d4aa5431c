// Stand-in for Minecraft (the host game, not rebuilt): the files of a pack, read from its folder on disk.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.IoSupplier;

public class PackResources implements AutoCloseable {
    private final Path root;

    public PackResources(Path root) {
        this.root = root;
    }

    /** The file at the pack's root, or null. */
    public IoSupplier<InputStream> getRootResource(String... path) {
        Path file = root.resolve(String.join("/", path));
        return Files.isRegularFile(file) ? () -> Files.newInputStream(file) : null;
    }

    /** The folders under {@code assets/}. */
    public Set<String> getNamespaces(PackType type) {
        Set<String> namespaces = new TreeSet<>();
        try (Stream<Path> dirs = Files.list(root.resolve("assets"))) {
            dirs.filter(Files::isDirectory).forEach(dir -> namespaces.add(dir.getFileName().toString()));
        } catch (IOException e) {
            // a pack without assets has no namespace
        }
        return namespaces;
    }

    /** Every file under {@code assets/<namespace>/<path>}, nested folders too, by its id (path from the namespace). */
    public void listResources(PackType type, String namespace, String path,
            BiConsumer<Identifier, IoSupplier<InputStream>> output) {
        Path base = root.resolve("assets").resolve(namespace);
        if (!Files.isDirectory(base.resolve(path))) {
            return;
        }
        try (Stream<Path> files = Files.walk(base.resolve(path))) {
            files.filter(Files::isRegularFile).sorted().forEach(file -> {
                Identifier id = Identifier.tryBuild(namespace, base.relativize(file).toString());
                if (id != null) {
                    output.accept(id, () -> Files.newInputStream(file));
                }
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void close() {
    }
}
