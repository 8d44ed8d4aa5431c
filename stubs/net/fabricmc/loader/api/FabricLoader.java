// Stand-in for Fabric Loader's API (the loader is not served): the game's config directory and the loaded mods.
package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.fabricmc.loader.impl.MixinAgent;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** {@code config/} under the working directory, which is the game directory. */
    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }

    /** True when a {@code fabric.mod.json} with this id is on the class path. */
    public boolean isModLoaded(String id) {
        // Rechecked on every call, unlike Fabric Loader's mod set, which is fixed at launch.
        return MixinAgent.mods(Thread.currentThread().getContextClassLoader()).stream()
                .anyMatch(mod -> mod.has("id") && id.equals(mod.get("id").getAsString()));
    }
}
