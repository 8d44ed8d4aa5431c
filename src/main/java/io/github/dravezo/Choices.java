package io.github.dravezo;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.resources.Identifier;

/**
 * The replacement map, keyed by {@code altKey} (the item model's last
 * non-numeric path segment, lowercased).
 *
 * Each entry is either a chosen model id or {@code "$vanilla"}, which forces
 * vanilla rendering. An altKey without an entry is left as requested. The map
 * is persisted as {@code altKey|value} lines in the config directory.
 */
public final class Choices {
    /** Reference that stands for vanilla rendering (= no replacement). */
    public static final Identifier VANILLA = Identifier.fromNamespaceAndPath("dravezo", "vanilla");
    private static final String VANILLA_MARK = "$vanilla";

    private static final Path FILE =
            FabricLoader.getInstance().getConfigDir().resolve("dravezo-choices.dat");

    private static final Map<String, String> map = new ConcurrentHashMap<>();
    private static volatile boolean loaded;

    private Choices() {
    }

    /**
     * The choice key: the last path segment (ignoring trailing numeric
     * segments), lowercased.
     */
    public static String altKeyOf(Identifier id) {
        // Same rule as the catalog's label derivation, so the label and the key agree:
        // foo:swords/fire/2 gives "fire".
        String[] segs = id.getPath().split("/");
        int i = segs.length - 1;
        while (i > 0 && isNumeric(segs[i])) {
            i--;
        }
        // Namespace is ignored, so models from different packs with the same last segment share
        // one choice.
        return segs[i].toLowerCase(Locale.ROOT);
    }

    /**
     * The grouping key: namespace plus the path without its trailing run of
     * numeric segments (the first segment is always kept).
     */
    public static String dedupKeyOf(Identifier id) {
        String[] segs = id.getPath().split("/");
        int end = segs.length;
        // end stops at 1, so "a/1/2" keeps "a" and "7" stays "7"; only the trailing run is
        // dropped, not numeric segments in the middle.
        while (end > 1 && isNumeric(segs[end - 1])) {
            end--;
        }
        return id.getNamespace() + ":" + String.join("/", Arrays.copyOfRange(segs, 0, end));
    }

    /**
     * What a requested model resolves to: the requested id when no choice
     * exists for its altKey, {@link #VANILLA} for a vanilla choice, otherwise
     * the chosen model — unless it cannot be parsed or belongs to the same
     * dedup group as the requested one, in which case the requested id is kept.
     */
    public static Identifier resolve(Identifier requested) {
        ensureLoaded();
        String v = map.get(altKeyOf(requested));
        if (v == null) {
            return requested;
        }
        if (VANILLA_MARK.equals(v)) {
            return VANILLA;
        }
        Identifier chosen = Identifier.tryParse(v);
        // A choice inside the requested model's own group is ignored, so variants of one model are
        // never swapped for each other.
        return chosen != null && !dedupKeyOf(chosen).equals(dedupKeyOf(requested)) ? chosen : requested;
    }

    /** The raw entry for an altKey — a model id, or {@link #VANILLA_MARK} (null = unset). */
    public static String get(String altKey) {
        ensureLoaded();
        return map.get(altKey);
    }

    /** Whether the altKey forces vanilla rendering. */
    public static boolean isVanilla(String altKey) {
        ensureLoaded();
        return VANILLA_MARK.equals(map.get(altKey));
    }

    /** The chosen model for an altKey, or null if none is set or it is vanilla. */
    public static Identifier chosenModel(String altKey) {
        ensureLoaded();
        String v = map.get(altKey);
        return v == null || VANILLA_MARK.equals(v) ? null : Identifier.tryParse(v);
    }

    /** Sets the replacement model for an altKey. */
    public static void chooseModel(String altKey, Identifier id) {
        ensureLoaded();
        // Every change rewrites the whole file immediately.
        map.put(altKey, id.toString());
        save();
    }

    /** Forces vanilla rendering for an altKey. */
    public static void chooseVanilla(String altKey) {
        ensureLoaded();
        map.put(altKey, VANILLA_MARK);
        save();
    }

    /** Removes the entry for an altKey. */
    public static void clear(String altKey) {
        ensureLoaded();
        // Saves only when an entry was actually removed.
        if (map.remove(altKey) != null) {
            save();
        }
    }

    private static boolean isNumeric(String s) {
        if (s.isEmpty()) {
            return false;
        }
        for (int j = 0; j < s.length(); j++) {
            if (!Character.isDigit(s.charAt(j))) {
                return false;
            }
        }
        return true;
    }

    private static synchronized void ensureLoaded() {
        if (loaded) {
            return;
        }
        // Set before reading, so a failed read leaves the map empty for the rest of the session.
        loaded = true;
        try {
            if (Files.exists(FILE)) {
                for (String raw : Files.readAllLines(FILE)) {
                    String line = raw.trim();
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    int bar = line.indexOf('|');
                    // bar > 0 rejects lines with an empty key; later duplicate keys overwrite
                    // earlier ones.
                    if (bar > 0) {
                        map.put(line.substring(0, bar), line.substring(bar + 1));
                    }
                }
            }
        } catch (IOException e) {
            System.err.println("[NoMoreTxtPacks] could not read choices: " + e);
        }
    }

    private static void save() {
        try {
            Files.createDirectories(FILE.getParent());
            // The comment header is skipped on load by the leading '#'.
            StringBuilder sb = new StringBuilder("# No More TXT Packs texture choices: altKey|modelId-or-$vanilla\n");
            for (Map.Entry<String, String> e : map.entrySet()) {
                sb.append(e.getKey()).append('|').append(e.getValue()).append('\n');
            }
            Files.writeString(FILE, sb.toString());
        } catch (IOException e) {
            System.err.println("[NoMoreTxtPacks] could not save choices: " + e);
        }
    }
}
