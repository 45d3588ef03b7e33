/*
 * Keeps a list of tabs, the item list of the selected tab and a scroll fraction from 0 to 1, which
 * together decide which items fill a fixed grid of cells. ensureBuilt runs once. It fills the tabs
 * from class_7706.method_47335, keeping only two tab kinds, and picks a starting tab. selectTab
 * and refresh then rebuild the items, either from the tab's own list or, on the search-kind tab
 * with a non-blank query, from one of two lookups on the current connection. windowInto copies the
 * visible slice into a container using rowCount and rowIndex, and the static helpers turn wheel
 * and drag input into the scroll fraction.
 */
package com.example.inventorypresets.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1277;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_7225;
import net.minecraft.class_7699;
import net.minecraft.class_7706;

final class CatalogModel {
    private final List<class_1761> tabs = new ArrayList<>();
    private class_1761 selectedTab;
    private List<class_1799> items = new ArrayList<>();
    float scrollOffs = 0F;
    private boolean built = false;

    void ensureBuilt(class_7225.class_7874 registries, class_7699 features) {
        if (built) {
            return;
        }
        // The flag is set before any work, so later calls return at once and the build is never
        // retried, even if it stopped partway.
        built = true;
        if (registries != null && features != null) {
            class_7706.method_47330(features, false, registries);
            class_634 conn = class_310.method_1551().method_1562();
            if (conn != null) {
                // Both lookup calls below receive the same unmodifiable snapshot of this list.
                List<class_1799> searchable = List.copyOf(class_7706.method_47344().method_47313());
                conn.method_60347().method_60357(registries, searchable);
                conn.method_60347().method_60355(searchable);
            }
        }
        tabs.clear();
        for (class_1761 t : class_7706.method_47335()) {
            if (t.method_47311() && (t.method_47312() == class_1761.class_7916.field_41052 || t.method_47312() == class_1761.class_7916.field_41055)) {
                tabs.add(t);
            }
        }
        class_1761 def = class_7706.method_47328();
        // Prefer the default tab if it passed the filter, otherwise the first kept tab; with no
        // kept tabs this is null and refresh yields an empty list.
        selectedTab = tabs.contains(def) ? def : (tabs.isEmpty() ? null : tabs.get(0));
        refresh("");
    }

    List<class_1761> tabs() {
        return tabs;
    }

    class_1761 selectedTab() {
        return selectedTab;
    }

    boolean isSearchTab() {
        return selectedTab != null && selectedTab.method_47312() == class_1761.class_7916.field_41055;
    }

    void selectTab(class_1761 tab, String query) {
        if (tab == null || tab == selectedTab) {
            return;
        }
        selectedTab = tab;
        // Only the search-kind tab keeps the typed query; any other tab shows its full list.
        refresh(isSearchTab() ? query : "");
    }

    void refresh(String query) {
        // Any refresh, whether from a new tab or a new query, puts the view back at the first row.
        scrollOffs = 0F;
        if (selectedTab == null) {
            items = new ArrayList<>();
            return;
        }
        String q = query == null ? "" : query.trim();
        if (isSearchTab() && !q.isEmpty()) {
            class_634 conn = class_310.method_1551().method_1562();
            if (conn != null) {
                // A leading '#' picks the second lookup and drops the '#'; the query is trimmed
                // first, so "#Wool " searches "wool" lowercased with Locale.ROOT.
                if (q.startsWith("#")) {
                    items = new ArrayList<>(conn.method_60347().method_60370().method_4810(q.substring(1).toLowerCase(Locale.ROOT)));
                } else {
                    items = new ArrayList<>(conn.method_60347().method_60372().method_4810(q.toLowerCase(Locale.ROOT)));
                }
                // With no connection this falls through, so the search tab shows its own full list
                // instead.
                return;
            }
        }
        items = new ArrayList<>(selectedTab.method_47313());
    }

    int itemCount() {
        return items.size();
    }

    void windowInto(class_1277 catalog) {
        // rows is the number of rows beyond the window, which is also the highest first-row index
        // the window can reach.
        int rows = rowCount(items.size());
        int rowIndex = rowIndex(scrollOffs, rows);
        for (int row = 0; row < PresetMenu.CATALOG_ROWS; row++) {
            for (int col = 0; col < PresetMenu.CATALOG_COLS; col++) {
                int cell = col + row * PresetMenu.CATALOG_COLS;
                int idx = (row + rowIndex) * PresetMenu.CATALOG_COLS + col;
                // Cells whose index runs past the list get class_1799.field_8037, so leftovers
                // from a longer list are cleared.
                catalog.method_5447(cell, idx >= 0 && idx < items.size() ? items.get(idx) : class_1799.field_8037);
            }
        }
    }

    boolean canScroll() {
        // Besides needing more items than cells, a non-null tab must also return true from
        // method_7756.
        return canScroll(items.size()) && (selectedTab == null || selectedTab.method_7756());
    }

    /**
     * Counts whole rows beyond the visible ones, never below zero. Say with 9 columns and 5
     * visible rows: 50 items need 6 rows, giving 1; 40 items need 5 rows, giving 0.
     */
    static int rowCount(int itemCount) {
        return Math.max(0, ceilDiv(itemCount, PresetMenu.CATALOG_COLS) - PresetMenu.CATALOG_ROWS);
    }

    static int rowIndex(float scrollOffs, int rowCount) {
        // Rounds to the nearest row. A fraction of 0.5 over 3 hidden rows gives 1.5 + 0.5 = 2, and
        // the result is never negative.
        return Math.max((int) (scrollOffs * rowCount + 0.5F), 0);
    }

    static boolean canScroll(int itemCount) {
        // True only when items outnumber the grid's cells, so a list that exactly fills the grid
        // cannot scroll.
        return itemCount > PresetMenu.CATALOG_CELLS;
    }

    static float scrollAfterWheel(float scrollOffs, double scrollY, int rowCount) {
        if (rowCount <= 0) {
            return 0F;
        }
        // One notch moves one row's share, and a positive scrollY moves toward the top. With 4
        // hidden rows, 0.5 minus 1/4 gives 0.25.
        return clamp01((float) (scrollOffs - scrollY / rowCount));
    }

    static float scrollFromDrag(double mouseY, int railTop, int railHeight, int scrollerHeight) {
        // Centres the scroller on the pointer. With railTop 18, railHeight 112 and scrollerHeight
        // 15, mouseY 25.5 gives 0 and mouseY 122.5 gives 1; anything beyond that is clamped.
        float v = (float) ((mouseY - railTop - scrollerHeight / 2.0D) / (railHeight - scrollerHeight));
        return clamp01(v);
    }

    private static int ceilDiv(int dividend, int divisor) {
        // Rounds up for a non-negative dividend and a positive divisor, for example 10 over 9
        // gives 2.
        return (dividend + divisor - 1) / divisor;
    }

    private static float clamp01(float v) {
        return v < 0F ? 0F : (v > 1F ? 1F : v);
    }
}
