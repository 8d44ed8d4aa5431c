/*
 * Lists the item models that Catalog has recorded, narrowed by a search string and an optional
 * pack filter, and lets the user set each row's texture choice through Choices. init lays out the
 * search box, Rescan, one chip per pack and Done, then refreshResults fills results and altGroups.
 * mouseClicked, mouseScrolled and the render pass all read those lists together with the shared
 * scroll offset. Rows are drawn by hand rather than as widgets, so the click handler repeats the
 * render pass's row geometry. Closing saves Catalog if it changed and shows the parent screen
 * again.
 */
package io.github.dravezo.client;

import io.github.dravezo.Catalog;
import io.github.dravezo.Choices;
import io.github.dravezo.mixin.ModelManagerAccessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** The "Individual Textures" manager: search items, filter by pack, and switch each item's texture. */
public final class ManagerScreen extends Screen {

    /**
     * Height of one list row in pixels. The visible row count is the list height divided by this,
     * rounded down: a 480-high window gives (440 - 96) / 26 = 13 rows.
     */
    private static final int ROW_H = 26;
    /**
     * Static, so it outlives each screen instance and the automatic scan in init happens once per
     * class load; later scans come only from Rescan.
     */
    private static boolean packsScanned; // packs are scanned on the first open of this screen

    /**
     * Screen restored by onClose; OpenManagerKeyMixin passes null here.
     */
    private final Screen parent;

    /**
     * Recomputed on every init from the current width and height.
     */
    private int panelLeft, panelRight, listTop, listBottom;

    private EditBox search;
    /**
     * Held outside the EditBox so the typed text survives rebuildWidgets, which creates a fresh
     * box.
     */
    private String query = "";
    private String filterPackId; // null = any pack
    private List<Catalog.Row> results = new ArrayList<>();
    /**
     * Maps each altKey to every catalog row sharing it, whatever the query or filter; siblingCount
     * and clickRow read it.
     */
    private Map<String, List<Catalog.Row>> altGroups = new HashMap<>();
    /**
     * Index in results of the first visible row, kept within 0 to results.size() minus the visible
     * row count.
     */
    private int scroll;
    /**
     * Catalog.size() at the last refresh; the render pass compares against it to notice catalog
     * changes.
     */
    private int lastCatalogSize = -1;

    public ManagerScreen(Screen parent) {
        super(Component.literal("Individual Textures"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // The panel is 400 px wide and centred on the screen.
        panelLeft = this.width / 2 - 200;
        panelRight = this.width / 2 + 200;
        // 96 leaves room above for the title (y 12), subtitle (y 26), search row (y 48) and chip
        // row (y 70); the 40 px below holds Done.
        listTop = 96;
        listBottom = this.height - 40;

        if (!packsScanned) { // scan the user's packs on first open
            Catalog.scanPacks(minecraft.getResourcePackRepository());
            packsScanned = true;
        }

        // Width leaves 90 px at the right: 84 for Rescan plus a 6 px gap.
        search = new EditBox(font, panelLeft, 48, panelRight - panelLeft - 90, 18, Component.literal("Search"));
        search.setHint(Component.literal("Search e.g. Aspect of the Void"));
        search.setValue(query);
        // Each edit returns to the top of the list and queries again.
        search.setResponder(s -> { query = s; scroll = 0; refreshResults(); });
        addRenderableWidget(search);

        // rebuildWidgets re-runs init, so the chip row shows the newly scanned packs and
        // refreshResults runs again.
        addRenderableWidget(Button.builder(Component.literal("Rescan"), b -> {
            Catalog.scanPacks(minecraft.getResourcePackRepository());
            rebuildWidgets();
        }).bounds(panelRight - 84, 48, 84, 18).build());

        // Pack filter chips
        int cx = addChip(panelLeft, 70, "All", null);
        // Chips are placed left to right, each starting at the x the previous addChip returned,
        // all on one row.
        for (Catalog.PackInfo pack : Catalog.packsWithItems()) {
            cx = addChip(cx, 70, chipLabel(pack.title()), pack.id());
        }

        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose())
                .bounds(this.width / 2 - 100, this.height - 28, 200, 20).build());

        refreshResults();
    }

    /**
     * Width is the label's text width plus 12 px padding, and the next x adds a 4 px gap. The chip
     * matching the current filter is disabled so it reads as selected; clicking another sets the
     * filter and rebuilds the widgets.
     */
    private int addChip(int x, int y, String label, String packId) {
        int w = font.width(label) + 12;
        Button chip = Button.builder(Component.literal(label), b -> { filterPackId = packId; scroll = 0; rebuildWidgets(); })
                .bounds(x, y, w, 18).build();
        chip.active = !Objects.equals(filterPackId, packId);
        addRenderableWidget(chip);
        return x + w + 4;
    }

    private static String chipLabel(String title) {
        // Titles over 18 characters become 17 characters plus an ellipsis, 18 in all.
        return title.length() > 18 ? title.substring(0, 17) + "\u2026" : title;
    }

    private void refreshResults() {
        // Only this list follows the search text and pack filter.
        results = Catalog.rows(query, filterPackId);
        // Alternatives are counted across all packs, not just the filtered list.
        altGroups = new HashMap<>();
        for (Catalog.Row r : Catalog.rows("", null)) {
            altGroups.computeIfAbsent(r.altKey(), k -> new ArrayList<>()).add(r);
        }
        lastCatalogSize = Catalog.size();
        // Re-clamps scroll after the list changes: with 30 results and 13 rows the limit is 17,
        // and if results drop to 5 it becomes 0.
        int rows = Math.max(0, (listBottom - listTop) / ROW_H);
        scroll = Math.max(0, Math.min(scroll, Math.max(0, results.size() - rows)));
    }

    /** Is this model baked and ready to render, so the preview icon draws the real texture? */
    private boolean isModelLoaded(Identifier id) {
        // Reads the baked item model map through ModelManagerAccessor.
        return ((ModelManagerAccessor) minecraft.getModelManager()).dravezo$bakedItemStackModels().containsKey(id);
    }

    /** Off when vanilla is chosen; on when nothing is chosen or this row's model is the chosen one. */
    private boolean isOn(Catalog.Row row) {
        // A vanilla choice turns every row of the group off.
        if (Choices.isVanilla(row.altKey())) return false;
        Identifier chosen = Choices.chosenModel(row.altKey());
        return chosen == null || chosen.equals(row.rep().modelId());
    }

    private int siblingCount(Catalog.Row row) {
        List<Catalog.Row> sibs = altGroups.get(row.altKey());
        // Keys absent from altGroups count as one option.
        return sibs == null ? 1 : sibs.size();
    }

    /**
     * Click a row's button. Rows without alternatives toggle between the pack texture and
     * vanilla; rows with alternatives select this one, or cycle to the next if already selected.
     */
    private void clickRow(Catalog.Row row) {
        String altKey = row.altKey();
        // An unknown key is treated as a group of just this row.
        List<Catalog.Row> sibs = altGroups.getOrDefault(altKey, List.of(row));
        // With one option the button toggles between the pack texture and vanilla.
        if (sibs.size() <= 1) {
            if (Choices.isVanilla(altKey)) Choices.clear(altKey);
            else Choices.chooseVanilla(altKey);
            return;
        }
        Identifier chosen = Choices.chosenModel(altKey);
        // With no choice made every row shows ON, but none counts as chosen here, so the first
        // click picks this row outright.
        boolean thisIsChosen = chosen != null && chosen.equals(row.rep().modelId());
        if (thisIsChosen) {
            // Cycles by model id: with 3 options and index 2 chosen, (2 + 1) % 3 = 0 wraps to the
            // first.
            int idx = 0;
            for (int i = 0; i < sibs.size(); i++) {
                if (sibs.get(i).rep().modelId().equals(row.rep().modelId())) { idx = i; break; }
            }
            Choices.chooseModel(altKey, sibs.get((idx + 1) % sibs.size()).rep().modelId());
        } else {
            Choices.chooseModel(altKey, row.rep().modelId());
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Widgets get the click first, so buttons and chips above the list take priority.
        if (super.mouseClicked(event, doubleClick)) return true;
        // Left button only; the x range matches the ON/OFF box drawn from panelRight - 66 to
        // panelRight - 8.
        if (event.button() == 0 && event.x() >= panelRight - 66 && event.x() <= panelRight - 8) {
            int rows = Math.max(0, (listBottom - listTop) / ROW_H);
            for (int i = scroll; i < Math.min(scroll + rows, results.size()); i++) {
                // The +2 here and the 20 px span give the same y + 2 to y + 22 box as the render
                // pass.
                int y = listTop + (i - scroll) * ROW_H + 2;
                if (event.y() >= y && event.y() <= y + 20) {
                    clickRow(results.get(i));
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // The wheel scrolls only over the list, one row per notch whatever its size; wheel up
        // (positive scrollY) lowers scroll.
        if (mouseY >= listTop && mouseY <= listBottom) {
            int rows = Math.max(0, (listBottom - listTop) / ROW_H);
            int max = Math.max(0, results.size() - rows);
            scroll = Math.max(0, Math.min(scroll - (int) Math.signum(scrollY), max));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float a) {
        super.extractRenderState(graphics, mouseX, mouseY, a);
        graphics.centeredText(font, title, this.width / 2, 12, 0xFFFFFFFF);

        String subtitle = results.size() + " items";
        if (filterPackId != null) {
            Catalog.PackInfo pi = Catalog.packInfo(filterPackId);
            // With an id Catalog no longer knows, the subtitle shows only the count.
            if (pi != null) subtitle += "  \u2022  " + pi.title()
                    + (pi.catharsis() ? "  (Catharsis pack)" : "  (standard pack)");
        }
        graphics.centeredText(font, Component.literal(subtitle), this.width / 2, 26, 0xFF808080);

        // Picks up catalog changes made while the screen is open, without a Rescan.
        if (Catalog.size() != lastCatalogSize) refreshResults();

        graphics.fill(panelLeft, listTop, panelRight, listBottom, 0x66000000);

        if (results.isEmpty()) {
            // Tells an empty catalog apart from a search with no hits.
            String msg = Catalog.size() == 0
                    ? "No item models found in your packs (try Rescan on Hypixel)"
                    : "No matches for your search";
            graphics.centeredText(font, Component.literal(msg), this.width / 2, listTop + 14, 0xFFA0A0A0);
            return;
        }

        int rows = Math.max(0, (listBottom - listTop) / ROW_H);
        for (int i = scroll; i < Math.min(scroll + rows, results.size()); i++) {
            Catalog.Row row = results.get(i);
            Catalog.Seen s = row.rep();
            int y = listTop + (i - scroll) * ROW_H;
            boolean on = isOn(row);
            // Stripes follow the absolute index, so they stay with their rows while scrolling.
            if ((i & 1) == 0) graphics.fill(panelLeft, y, panelRight, y + ROW_H, 0x22FFFFFF);
            // Only a baked model is drawn as an item; otherwise a grey 16 x 16 square stands in.
            if (isModelLoaded(s.modelId())) {
                graphics.item(Catalog.sample(s), panelLeft + 6, y + 4);
            } else {
                graphics.fill(panelLeft + 7, y + 5, panelLeft + 23, y + 21, 0xFF3A3A3A); // placeholder for an unloaded model
            }
            graphics.text(font, Component.literal(Catalog.displayName(s)), panelLeft + 28, y + 3,
                    on ? 0xFFFFFFFF : 0xFF808080);
            graphics.text(font, Component.literal(shorten(Choices.dedupKeyOf(s.modelId()))), panelLeft + 28, y + 14, 0xFF6699CC);
            // The count comes from the unfiltered groups, so it can exceed the rows the filter
            // shows.
            int sibs = siblingCount(row);
            if (sibs > 1) {
                graphics.text(font, Component.literal("\u21c4 " + sibs + " options"), panelRight - 128, y + 8, 0xFFD0A020);
            }
            // Must stay equal to the x range tested in mouseClicked.
            int bx0 = panelRight - 66, bx1 = panelRight - 8;
            boolean hover = mouseX >= bx0 && mouseX <= bx1 && mouseY >= y + 2 && mouseY <= y + 22;
            graphics.fill(bx0, y + 2, bx1, y + 22, on ? 0xFF1F5A25 : 0xFF5A1F1F);
            if (hover) graphics.fill(bx0, y + 2, bx1, y + 22, 0x22FFFFFF);
            graphics.centeredText(font, Component.literal(on ? "ON" : "OFF"), (bx0 + bx1) / 2, y + 8, 0xFFFFFFFF);
        }
    }

    private static String shorten(String s) {
        // Same truncation as chipLabel at 48: longer strings become 47 characters plus an
        // ellipsis.
        return s.length() > 48 ? s.substring(0, 47) + "\u2026" : s;
    }

    @Override
    public void onClose() {
        // Saves before leaving, so choices made here persist.
        Catalog.saveIfDirty();
        minecraft.gui.setScreen(parent);
    }
}
