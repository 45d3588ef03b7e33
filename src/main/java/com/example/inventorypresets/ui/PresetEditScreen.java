/*
 * Edits a preset in a container screen backed by PresetMenu, drawing an inventory picture beside a
 * tabbed item catalog that a CatalogModel drives. Init builds the catalog once from the world's
 * registries and features and adds a search box. Mouse and key input goes first to the tab strip,
 * scrollbar and search box; the rest goes to the base handling, with the player's field_7477
 * ability flag raised for mouse events. Every background draw first pushes the current catalog
 * window into the menu's catalogContainer, then draws tabs, panel and scroller. Closing settles
 * the held stack into the preset, writes the menu back and saves through the manager when
 * registries exist, then returns to the parent.
 */
package com.example.inventorypresets.ui;

import com.example.inventorypresets.InventoryPresetsClient;
import com.example.inventorypresets.model.Preset;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_124;
import net.minecraft.class_1656;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_490;
import net.minecraft.class_7225;
import net.minecraft.class_7699;
import net.minecraft.class_7706;

public final class PresetEditScreen extends class_465<PresetMenu> {
    private static final class_2960 INVENTORY_TEX = class_2960.method_60656("textures/gui/container/inventory.png");
    private static final class_2960 CREATIVE_TEX = class_2960.method_60656("textures/gui/container/creative_inventory/tab_items.png");
    private static final class_2960 CREATIVE_SEARCH_TEX = class_2960.method_60656("textures/gui/container/creative_inventory/tab_item_search.png");
    private static final class_2960 SCROLLER = class_2960.method_60656("container/creative_inventory/scroller");
    private static final class_2960 SCROLLER_DISABLED = class_2960.method_60656("container/creative_inventory/scroller_disabled");
    private static final int TAB_W = 26;
    private static final int TAB_H = 32;
    private static final int TABS_PER_ROW = 7;
    private static final int CREATIVE_W = 195;
    private static final int CREATIVE_H = 136;
    private static final int SCROLL_X = 175;
    private static final int SCROLL_Y = 18;
    private static final int SCROLL_H = 112;
    private static final int SCROLLER_W = 12;
    private static final int SCROLLER_H = 15;
    private final class_437 parent;
    private final Preset preset;
    private final CatalogModel catalog = new CatalogModel();
    private class_342 searchBox;
    private boolean scrolling;

    public PresetEditScreen(class_437 parent, Preset preset, PresetMenu menu) {
        super(menu, class_310.method_1551().field_1724.method_31548(), class_2561.method_43469("inventory-presets.editor.title", preset.name()));
        this.parent = parent;
        this.preset = preset;
        // The image is 379 by 166, wider than the 176-pixel inventory texture drawn at its left,
        // so the catalog panel fits beside it.
        this.field_2792 = 379;
        this.field_2779 = 166;
    }

    private int catalogLeft() {
        return this.field_2776 + PresetMenu.CATALOG_X;
    }

    private int catalogTop() {
        return this.field_2800 + PresetMenu.CATALOG_Y;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        class_7225.class_7874 registries = registries();
        // The model builds only on its first call, so a later init of this same screen reuses its
        // tabs, items and scroll.
        catalog.ensureBuilt(registries, features());
        // The box sits 82 right and 6 down from the catalog's corner, is 80 by 9, and holds up to
        // 50 characters.
        searchBox = new class_342(this.field_22793, catalogLeft() + 82, catalogTop() + 6, 80, 9, class_2561.method_43471("inventory-presets.picker.search"));
        searchBox.method_1880(50);
        searchBox.method_1858(false);
        searchBox.method_1868(-1);
        searchBox.method_47404(class_2561.method_43471("inventory-presets.picker.search"));
        // Each text change refreshes the catalog, which also scrolls it back to the top.
        searchBox.method_1863(q -> catalog.refresh(q));
        // The box is visible only while the search-kind tab is selected.
        searchBox.method_1862(catalog.isSearchTab());
        this.method_37063(searchBox);
    }

    private class_7225.class_7874 registries() {
        return this.field_22787.field_1687 == null ? null : this.field_22787.field_1687.method_30349();
    }

    private class_7699 features() {
        return this.field_22787.field_1687 == null ? null : this.field_22787.field_1687.method_45162();
    }

    @Override
    protected void method_2383(class_1735 slot, int slotId, int button, class_1713 type) {
        if (slot != null) {
            // A non-null slot's own field_7874 takes the place of the passed id before the call
            // goes to the menu's method_7593.
            slotId = slot.field_7874;
        }
        this.field_2797.method_7593(slotId, button, type, this.field_22787.field_1724);
    }

    /**
     * The empty body means this notification does nothing on this screen.
     */
    @Override
    protected void method_54590(int slotId, int containerId, boolean newState) {
    }

    @Override
    public void method_25419() {
        // The held stack is settled first so it is part of what writeBackTo stores.
        this.field_2797.settleCursorIntoPreset();
        class_7225.class_7874 registries = registries();
        // Without world registries nothing is written or saved, but the screen still returns to
        // its parent.
        if (registries != null) {
            this.field_2797.writeBackTo(preset, registries);
            InventoryPresetsClient.manager().update(preset);
        }
        this.field_22787.method_1507(parent);
    }

    private void selectTab(class_1761 tab) {
        // The current box text is passed, but the model keeps it only when the new tab is the
        // search-kind tab.
        catalog.selectTab(tab, searchBox == null ? "" : searchBox.method_1882());
        boolean search = catalog.isSearchTab();
        if (searchBox != null) {
            searchBox.method_1862(search);
            searchBox.method_1856(!search);
            // The box is shown and focused only on the search tab, and its text is cleared after
            // the tab change.
            searchBox.method_25365(search);
            searchBox.method_1852("");
            this.method_25395(search ? searchBox : null);
        }
    }

    private boolean searchActive() {
        return searchBox != null && searchBox.method_1885() && catalog.isSearchTab();
    }

    private int[] tabRect(int index) {
        // Indices 0 to 6 sit in a row above the panel and later ones below it. Index 9 gives
        // column 2, so x = catalogLeft + 54 and y = catalogTop + 136 − 4.
        boolean top = index < TABS_PER_ROW;
        int col = index % TABS_PER_ROW;
        int x = catalogLeft() + col * (TAB_W + 1);
        // Each row of tabs overlaps the panel edge by 4 pixels.
        int y = top ? catalogTop() - TAB_H + 4 : catalogTop() + CREATIVE_H - 4;
        return new int[]{x, y, TAB_W, TAB_H};
    }

    private boolean inScrollbar(double mx, double my) {
        int x = catalogLeft() + SCROLL_X;
        int y = catalogTop() + SCROLL_Y;
        // The hit area is 14 pixels wide (the scroller plus 2) and runs the full 112-pixel rail.
        return mx >= x && mx < x + SCROLLER_W + 2 && my >= y && my < y + SCROLL_H;
    }

    private boolean overCatalogGrid(double mx, double my) {
        int x = catalogLeft() + 9;
        int y = catalogTop() + SCROLL_Y;
        // The grid begins 9 pixels in and 18 down from the catalog's corner, with 18-pixel cells.
        return mx >= x && mx < x + PresetMenu.CATALOG_COLS * 18 && my >= y && my < y + PresetMenu.CATALOG_ROWS * 18;
    }

    private void updateScrollFromMouse(double my) {
        catalog.scrollOffs = CatalogModel.scrollFromDrag(my, catalogTop() + SCROLL_Y, SCROLL_H, SCROLLER_H);
    }

    private boolean handleCatalogClick(double mx, double my, int button) {
        // Only button 0 is handled here. Tabs are tested before the scrollbar, so tabs win where
        // the two overlap.
        if (button == 0) {
            List<class_1761> tabs = catalog.tabs();
            for (int idx = 0; idx < tabs.size(); idx++) {
                int[] rect = tabRect(idx);
                if (mx >= rect[0] && mx < rect[0] + rect[2] && my >= rect[1] && my < rect[1] + rect[3]) {
                    selectTab(tabs.get(idx));
                    return true;
                }
            }
            if (catalog.canScroll() && inScrollbar(mx, my)) {
                // While this flag is set, drags move the scroller instead of reaching the base
                // screen, until the next release.
                scrolling = true;
                updateScrollFromMouse(my);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        if (handleCatalogClick(event.comp_4798(), event.comp_4799(), event.method_74245())) {
            return true;
        }
        // Clicks outside the tabs and scrollbar go to the base slot handling with the flag raised.
        return withCreativeInput(() -> super.method_25402(event, doubleClick));
    }

    @Override
    public boolean method_25403(class_11909 event, double dragX, double dragY) {
        if (scrolling) {
            updateScrollFromMouse(event.comp_4799());
            return true;
        }
        return withCreativeInput(() -> super.method_25403(event, dragX, dragY));
    }

    @Override
    public boolean method_25406(class_11909 event) {
        // Release always ends a scrollbar drag, and the event still reaches the base screen.
        scrolling = false;
        return withCreativeInput(() -> super.method_25406(event));
    }

    // Temporarily grants the creative-mode ability flag so slot interactions behave as in creative.
    private boolean withCreativeInput(BooleanSupplier handler) {
        class_1656 abilities = this.field_22787.field_1724.method_31549();
        boolean previous = abilities.field_7477;
        abilities.field_7477 = true;
        try {
            return handler.getAsBoolean();
        } finally {
            // finally puts the old value back even if the handler throws, so the flag is raised
            // only for the span of one call.
            abilities.field_7477 = previous;
        }
    }

    @Override
    public boolean method_25404(class_11908 event) {
        if (searchActive()) {
            if (searchBox.method_25404(event)) {
                return true;
            }
            // While the box is focused, keys it did not use are still swallowed unless
            // method_74231 is true, so they don't reach the base screen.
            if (searchBox.method_25370() && !event.method_74231()) {
                return true;
            }
        }
        return super.method_25404(event);
    }

    @Override
    public boolean method_25400(class_11905 event) {
        if (searchActive() && searchBox.method_25400(event)) {
            return true;
        }
        return super.method_25400(event);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (catalog.canScroll() && overCatalogGrid(mouseX, mouseY)) {
            // The wheel scrolls the catalog only over its grid and only when it can scroll;
            // anywhere else it goes to the base screen.
            catalog.scrollOffs = CatalogModel.scrollAfterWheel(catalog.scrollOffs, scrollY, CatalogModel.rowCount(catalog.itemCount()));
            return true;
        }
        return super.method_25401(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        // The hover tooltip is drawn after the full screen, so it appears on top.
        this.method_2380(graphics, mouseX, mouseY);
    }

    @Override
    protected List<class_2561> method_51454(class_1799 stack) {
        List<class_2561> base = super.method_51454(stack);
        // Extra lines are added only for a non-empty tooltip on a catalog slot.
        if (base.isEmpty() || !(this.field_2787 instanceof PresetSlots.CatalogSlot)) {
            return base;
        }
        List<class_2561> lines = new ArrayList<>(base);
        // Names are inserted after the first line in tab order, one for each tab of kind
        // field_41052 whose method_45412 accepts the stack, coloured with field_1078.
        int insert = 1;
        for (class_1761 tab : class_7706.method_47335()) {
            if (tab.method_47312() == class_1761.class_7916.field_41052 && tab.method_45412(stack)) {
                lines.add(insert++, tab.method_7737().method_27661().method_27692(class_124.field_1078));
            }
        }
        return lines;
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        // Refilling the catalog container every frame makes scroll, tab and search changes show up
        // with no separate update step.
        catalog.windowInto(this.field_2797.catalogContainer);
        GuiCompat.blit(graphics, INVENTORY_TEX, this.field_2776, this.field_2800, 0F, 0F, 176, 166, 256, 256);
        class_490.method_2486(graphics, this.field_2776 + 26, this.field_2800 + 8, this.field_2776 + 75, this.field_2800 + 78, 30, 0.0625F, mouseX, mouseY, this.field_22787.field_1724);
        List<class_1761> tabs = catalog.tabs();
        class_1761 selected = catalog.selectedTab();
        // Unselected tabs are drawn before the panel so the panel covers their edge; the selected
        // tab is drawn last, on top.
        for (int idx = 0; idx < tabs.size(); idx++) {
            if (tabs.get(idx) != selected) {
                drawTab(graphics, idx, tabs.get(idx), false);
            }
        }
        class_2960 window = catalog.isSearchTab() ? CREATIVE_SEARCH_TEX : CREATIVE_TEX;
        GuiCompat.blit(graphics, window, catalogLeft(), catalogTop(), 0F, 0F, CREATIVE_W, CREATIVE_H, 256, 256);
        class_2960 sc = catalog.canScroll() ? SCROLLER : SCROLLER_DISABLED;
        // With a scroll fraction of 0.5 the offset is (112 − 15) × 0.5 = 48.5, truncated to 48,
        // giving y = catalogTop + 18 + 48.
        int scy = catalogTop() + SCROLL_Y + (int) ((SCROLL_H - SCROLLER_H) * catalog.scrollOffs);
        GuiCompat.blitSprite(graphics, sc, catalogLeft() + SCROLL_X, scy, SCROLLER_W, SCROLLER_H);
        for (int idx = 0; idx < tabs.size(); idx++) {
            if (tabs.get(idx) == selected) {
                drawTab(graphics, idx, tabs.get(idx), true);
                break;
            }
        }
    }

    private void drawTab(class_332 graphics, int index, class_1761 tab, boolean selected) {
        boolean top = index < TABS_PER_ROW;
        int col = index % TABS_PER_ROW;
        int[] rect = tabRect(index);
        // The sprite name comes from row, state and column, so index 9 unselected gives
        // "tab_bottom_unselected_3".
        class_2960 sprite = class_2960.method_60656("container/creative_inventory/tab_" + (top ? "top" : "bottom") + "_" + (selected ? "selected" : "unselected") + "_" + (col + 1));
        GuiCompat.blitSprite(graphics, sprite, rect[0], rect[1], TAB_W, TAB_H);
        class_1799 icon = tab.method_7747();
        // The icon sits 9 pixels down on top-row tabs and 7 on bottom-row tabs.
        graphics.method_51427(icon, rect[0] + 5, rect[1] + (top ? 9 : 7));
    }

    @Override
    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {
        class_1761 tab = catalog.selectedTab();
        if (tab != null && tab.method_7754()) {
            // This override does not call super, so only the selected tab's name is drawn here,
            // and only when its method_7754 is true.
            graphics.method_51439(this.field_22793, tab.method_7737(), 192, 6, 4210752, false);
        }
    }
}
