package io.github.dravezo;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * An index of custom item models.
 *
 * It is seeded by scanning ({@link #scanPacks}) the available server, default
 * and world packs for {@code assets/<ns>/items/<path>.json}, and grown by
 * observing named stacks, which adds the name and the vanilla base item
 * (see {@link #observe}). Named entries are persisted to a file in the config
 * directory.
 */
public final class Catalog {
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("dravezo-catalog-v2.dat");
    private static final String ITEMS_DIR = "items";

    private static final Map<Identifier, Seen> byModel = new ConcurrentHashMap<>();
    private static final Map<Identifier, Set<String>> providers = new ConcurrentHashMap<>();
    private static final Map<String, PackInfo> packInfos = new LinkedHashMap<>();
    private static volatile boolean loaded;
    private static volatile boolean dirty;

    private Catalog() {
    }

    /**
     * One entry: the scan fills {@code modelId}, an observed stack fills
     * {@code name} + {@code baseItemId}.
     *
     * @param modelId     the {@code minecraft:item_model} identifier (the choice unit)
     * @param name        display name, empty until a named stack with this model has been seen
     * @param baseItemId  vanilla base item (for the sample icon); {@code null} until then
     */
    public record Seen(Identifier modelId, String name, Identifier baseItemId) {
    }

    /**
     * One group of variations, as the browser shows them: a representative
     * {@code rep} plus every {@code members} model id sharing the same
     * {@link Choices#dedupKeyOf dedup key}. {@code altKey} is the representative's
     * choice key ({@link Choices#altKeyOf}).
     */
    public record Row(Seen rep, List<Identifier> members, String altKey) {
    }

    /** A pack in which model files were found. */
    public record PackInfo(String id, String title, boolean catharsis) {
    }

    /**
     * Scans every available pack whose source is {@code SERVER}, {@code DEFAULT}
     * or {@code WORLD} for {@code assets/<ns>/items/<path>.json} in the
     * {@code CLIENT_RESOURCES}, registering each model id found and which packs
     * provide it. Packs with at least one model file are recorded as
     * {@link PackInfo}.
     */
    public static void scanPacks(PackRepository repo) {
        ensureLoaded();
        // Provider sets and pack infos are rebuilt from scratch on every scan, but byModel is
        // never cleared, so names loaded from the file or observed earlier survive a rescan.
        providers.clear();
        packInfos.clear();
        for (Pack pack : repo.getAvailablePacks()) {
            PackSource src = pack.getPackSource();
            if (src != PackSource.SERVER && src != PackSource.DEFAULT && src != PackSource.WORLD) {
                continue;
            }
            String packId = pack.getId();
            // Single-element array because the lambda below cannot assign to a captured local.
            final boolean[] any = {false};
            // A ".cats" suffix in the pack id marks the pack without opening it; the mcmeta check
            // below can only add the flag, never clear it.
            boolean catharsis = packId.toLowerCase(Locale.ROOT).contains(".cats");
            try (PackResources res = pack.open()) {
                catharsis = catharsis || isCatharsisPack(res);
                for (String ns : res.getNamespaces(PackType.CLIENT_RESOURCES)) {
                    res.listResources(PackType.CLIENT_RESOURCES, ns, ITEMS_DIR, (id, supplier) -> {
                        String path = id.getPath();
                        if (!path.startsWith(ITEMS_DIR + "/") || !path.endsWith(".json")) {
                            return;
                        }
                        // Strips "items/" and ".json": "items/swords/fire_1.json" in namespace
                        // "foo" gives foo:swords/fire_1.
                        String modelPath = path.substring(ITEMS_DIR.length() + 1, path.length() - ".json".length());
                        Identifier modelId = Identifier.tryBuild(ns, modelPath);
                        if (modelId != null) {
                            // putIfAbsent keeps any name and base item already recorded for this
                            // model.
                            byModel.putIfAbsent(modelId, new Seen(modelId, "", null));
                            providers.computeIfAbsent(modelId, k -> ConcurrentHashMap.newKeySet()).add(packId);
                            any[0] = true;
                        }
                    });
                }
            } catch (Exception e) {
                System.err.println("[NoMoreTxtPacks] could not scan pack '" + packId + "': " + e);
            }
            if (any[0]) {
                // Only packs contributing at least one model become PackInfo; the first scan of a
                // given id wins.
                packInfos.putIfAbsent(packId, new PackInfo(packId, pack.getTitle().getString(), catharsis));
            }
        }
    }

    /**
     * True if the pack's {@code pack.mcmeta} contains the text "catharsis".
     */
    private static boolean isCatharsisPack(PackResources res) {
        try {
            IoSupplier<InputStream> root = res.getRootResource("pack.mcmeta");
            if (root == null) {
                return false;
            }
            try (InputStream in = root.get()) {
                // Plain substring search over the whole file, so the word anywhere in the
                // metadata, including descriptions, counts.
                return new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("catharsis");
            }
        } catch (Exception e) {
            return false;
        }
    }

    /** Records the name and base item of a stack with a custom model. Skips vanilla models, unnamed stacks and models that already have a name (the first name seen wins). */
    public static void observe(Identifier modelId, ItemStack stack) {
        if (modelId == null || "minecraft".equals(modelId.getNamespace())) {
            return;
        }
        // Only stacks with a custom name give a label worth recording.
        if (stack.get(DataComponents.CUSTOM_NAME) == null) {
            return;
        }
        // Loaded first, so a name saved in an earlier run counts as already seen.
        ensureLoaded();
        Seen e = byModel.get(modelId);
        if (e != null && !e.name().isEmpty()) {
            return;
        }
        // Tabs and newlines are the field and record separators of the save file, so they must not
        // appear in a name.
        String name = sanitize(stack.getHoverName().getString());
        Identifier baseId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // A base item is stored even when the scan never listed this model.
        byModel.put(modelId, new Seen(modelId, name, baseId));
        dirty = true;
    }

    /** Model groups to show, filtered by query and pack, sorted by their altKey, then by each group's label. */
    public static List<Row> rows(String query, String packFilterId) {
        ensureLoaded();
        // An empty or blank query matches every group.
        String q = query.trim().toLowerCase(Locale.ROOT);
        // Group models whose ids differ only in trailing numeric segments (see Choices.dedupKeyOf).
        Map<String, List<Seen>> byDedup = new LinkedHashMap<>();
        for (Seen s : byModel.values()) {
            if (packFilterId != null) {
                Set<String> p = providers.get(s.modelId());
                // Models from an earlier file load or observation that no scanned pack provides
                // are hidden whenever a pack filter is set.
                if (p == null || !p.contains(packFilterId)) {
                    continue;
                }
            }
            byDedup.computeIfAbsent(Choices.dedupKeyOf(s.modelId()), k -> new ArrayList<>()).add(s);
        }
        List<Row> out = new ArrayList<>();
        for (List<Seen> group : byDedup.values()) {
            Seen rep = pickRep(group);
            List<Identifier> members = new ArrayList<>();
            for (Seen s : group) {
                members.add(s.modelId());
            }
            // The query is matched only against the representative, so a group is dropped even
            // when another member's id would match.
            if (!q.isEmpty() && !displayName(rep).toLowerCase(Locale.ROOT).contains(q)
                    && !rep.modelId().toString().toLowerCase(Locale.ROOT).contains(q)) {
                continue;
            }
            out.add(new Row(rep, members, Choices.altKeyOf(rep.modelId())));
        }
        // Sorting by altKey first keeps all groups competing for the same choice key next to each
        // other.
        out.sort(Comparator.<Row, String>comparing(r -> r.altKey())
                .thenComparing(r -> displayName(r.rep()).toLowerCase(Locale.ROOT)));
        return out;
    }

    /** Representative row for a model group: the first entry with a name, if none, the alphabetically smallest one. */
    private static Seen pickRep(List<Seen> group) {
        Seen best = null;
        for (Seen s : group) {
            if (!s.name().isEmpty()) {
                // A named entry wins immediately, so which named member is chosen depends on
                // byModel iteration order, which ConcurrentHashMap does not fix.
                return s;
            }
            if (best == null || s.modelId().toString().compareTo(best.modelId().toString()) < 0) {
                best = s;
            }
        }
        return best;
    }

    /** All packs in which model files were found, in scan order. */
    public static List<PackInfo> packsWithItems() {
        ensureLoaded();
        return new ArrayList<>(packInfos.values());
    }

    public static PackInfo packInfo(String packId) {
        return packInfos.get(packId);
    }

    /** In how many packs this model file was found. */
    public static int providerCount(Identifier modelId) {
        Set<String> p = providers.get(modelId);
        return p == null ? 0 : p.size();
    }

    public static int size() {
        ensureLoaded();
        return byModel.size();
    }

    public static String displayName(Seen s) {
        return s.name().isEmpty() ? prettify(s.modelId().getPath()) : s.name();
    }

    /** Derives a readable name from the id: last segment (ignoring trailing numeric segments), underscores → spaces, per-word capitalisation. */
    private static String prettify(String path) {
        String[] segs = path.split("/");
        int i = segs.length - 1;
        // i stops at 0, so an all-numeric path still yields its first segment: "gem/12/3" gives
        // "gem", "12/3" gives "12".
        while (i > 0 && isNumeric(segs[i])) {
            i--;
        }
        StringBuilder sb = new StringBuilder();
        for (String word : segs[i].split("_")) {
            if (word.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        // A segment made only of underscores is returned unchanged instead of empty.
        return sb.length() == 0 ? segs[i] : sb.toString();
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

    /** Icon sample: the recorded base item (paper if none) carrying the model component. */
    public static ItemStack sample(Seen s) {
        // Yields whatever the registry returns for an unknown id; the recorded id is not checked
        // here.
        Item base = s.baseItemId() != null ? BuiltInRegistries.ITEM.getValue(s.baseItemId()) : Items.PAPER;
        ItemStack stack = new ItemStack(base);
        stack.set(DataComponents.ITEM_MODEL, s.modelId());
        return stack;
    }

    /** Saves the named entries when something changed. */
    public static void saveIfDirty() {
        if (!dirty) {
            return;
        }
        // Cleared before writing, so a failed save is not retried until another change marks the
        // catalog dirty.
        dirty = false;
        try {
            Files.createDirectories(FILE.getParent());
            StringBuilder sb = new StringBuilder();
            for (Seen s : byModel.values()) {
                // Entries known only from a scan carry no name and are never persisted; they come
                // back on the next scan.
                if (s.name().isEmpty() || s.baseItemId() == null) {
                    continue;
                }
                sb.append(s.modelId()).append('\t').append(s.name()).append('\t').append(s.baseItemId()).append('\n');
            }
            Files.writeString(FILE, sb.toString());
        } catch (IOException e) {
            System.err.println("[NoMoreTxtPacks] catalog save failed: " + e);
        }
    }

    private static synchronized void ensureLoaded() {
        if (loaded) {
            return;
        }
        // Set before reading, so a read error is not retried and leaves the catalog with whatever
        // was parsed.
        loaded = true;
        try {
            if (Files.exists(FILE)) {
                for (String line : Files.readAllLines(FILE)) {
                    // Limit 3 keeps any extra tabs inside the last field; the name itself is not
                    // trimmed.
                    String[] p = line.split("\t", 3);
                    if (p.length < 3) {
                        continue;
                    }
                    Identifier model = Identifier.tryParse(p[0].trim());
                    Identifier base = Identifier.tryParse(p[2].trim());
                    if (model != null && base != null) {
                        byModel.putIfAbsent(model, new Seen(model, p[1], base));
                    }
                }
            }
        } catch (IOException e) {
            System.err.println("[NoMoreTxtPacks] catalog load failed: " + e);
        }
    }

    private static String sanitize(String s) {
        return s.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ').trim();
    }
}
