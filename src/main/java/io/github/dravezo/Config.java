package io.github.dravezo;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The persisted server pack setting: one line,
 * {@code serverPackEnabled=true|false}. Defaults to {@code false} when the
 * file or the key is missing.
 */
public final class Config {
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("dravezo.txt");
    private static final String KEY = "serverPackEnabled=";

    /**
     * Not volatile or synchronized; reads and writes are expected from one thread.
     */
    private static Boolean cached;

    private Config() {
    }

    public static boolean isEnabled() {
        if (cached == null) {
            cached = read();
        }
        return cached;
    }

    /** Persists a changed setting; writing the same value again is a no-op. */
    public static void setEnabled(boolean enabled) {
        // Unboxes cached; with a null cache every call writes, even if the file already holds the
        // same value.
        if (cached != null && cached == enabled) {
            return;
        }
        cached = enabled;
        try {
            Files.createDirectories(FILE.getParent());
            // Overwrites the whole file, dropping any other lines it contained.
            Files.writeString(FILE, KEY + enabled + System.lineSeparator());
            System.out.println("[NoMoreTxtPacks] server pack choice saved: " + (enabled ? "ON" : "OFF"));
        } catch (IOException e) {
            System.err.println("[NoMoreTxtPacks] could not save config: " + e);
        }
    }

    private static boolean read() {
        try {
            if (Files.exists(FILE)) {
                for (String line : Files.readAllLines(FILE)) {
                    if (line.startsWith(KEY)) {
                        // The first matching line wins; any value other than "true" in any case
                        // parses as false.
                        return Boolean.parseBoolean(line.substring(KEY.length()).trim());
                    }
                }
            }
        } catch (IOException e) {
            System.err.println("[NoMoreTxtPacks] could not read config: " + e);
        }
        // Missing file, missing key or read error: disabled.
        return false;
    }
}
