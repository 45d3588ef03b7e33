/*
 * Drives the preset editor's menu through simulated clicks and compares slot and cursor contents
 * by their string form. The tests cover catalog cells acting as endless sources that never change,
 * shift-click, number-key and drag handling across the editable rows, and how writeBackTo turns
 * edited slots into preset data. They also check the scroll arithmetic of CatalogModel.
 */
package com.example.inventorypresets.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.inventorypresets.model.Preset;
import com.example.inventorypresets.model.SlotGroup;
import com.example.inventorypresets.model.SlotKey;
import com.example.inventorypresets.model.StoredStack;
import com.google.gson.JsonParser;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1657;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_5455;

import org.junit.jupiter.api.Test;

/** The editor's virtual menu: 0-26 main, 27-35 hotbar, 36-39 armor, 40 offhand, 41-85 catalog. */
class PresetMenuTest {
    static final int CATALOG = 41;
    final class_1657 player = new class_1657();
    final class_5455 registries = new class_5455();
    final PresetMenu menu = PresetMenu.create(null, player, registries);

    /**
     * Catalog cell 0 holds one stone and cell 1 one ender pearl. JUnit builds a new instance for
     * each test, so every test starts from this state.
     */
    PresetMenuTest() {
        menu.catalogContainer.method_5447(0, new class_1799(class_1802.STONE));
        menu.catalogContainer.method_5447(1, new class_1799(class_1802.ENDER_PEARL));
    }

    void click(int slot, int button, class_1713 type) {
        menu.method_7593(slot, button, type, player);
    }

    void put(int slot, class_1792 item, int count) {
        menu.method_7611(slot).method_7673(new class_1799(item, count, null));
    }

    String at(int slot) {
        return menu.method_7611(slot).method_7677().toString();
    }

    String cursor() {
        return menu.method_34255().toString();
    }

    @Test
    void catalogCellsAreInfiniteSources() {
        // With an empty cursor, button 0 takes a full stack of the item's maximum, 64 for stone,
        // and the cell keeps its single stone.
        click(CATALOG, 0, class_1713.field_7790);
        assertEquals("minecraft:stone x64", cursor());
        // With a matching cursor, button 1 takes one away (64 to 63) and button 0 fills it back to
        // 64.
        click(CATALOG, 1, class_1713.field_7790);
        assertEquals("minecraft:stone x63", cursor());
        click(CATALOG, 0, class_1713.field_7790);
        assertEquals("minecraft:stone x64", cursor());
        // Clicking another item's cell with a loaded cursor clears the cursor. Button 1 with an
        // empty cursor then gives half a stack: 16 / 2 = 8 pearls.
        click(CATALOG + 1, 0, class_1713.field_7790);
        assertEquals("empty", cursor());
        click(CATALOG + 1, 1, class_1713.field_7790);
        assertEquals("minecraft:ender_pearl x8", cursor());
        click(5, 0, class_1713.field_7790);
        assertEquals("minecraft:ender_pearl x8", at(5));
        assertEquals("minecraft:stone x1", menu.catalogContainer.method_5438(0).toString());
    }

    @Test
    void shiftClickCopiesFromTheCatalogAndMovesBetweenRows() {
        put(0, class_1802.STONE, 10);
        // The copied 64 first tops slot 0 up from 10 to 64, and the 10 left over land in the next
        // empty slot, 1.
        click(CATALOG, 0, class_1713.field_7794);
        assertEquals("minecraft:stone x64", at(0));
        assertEquals("minecraft:stone x10", at(1));
        click(1, 0, class_1713.field_7794);
        assertEquals("empty", at(1));
        assertEquals("minecraft:stone x10", at(27));
        put(36, class_1802.IRON_HELMET, 1);
        // The full 16 pearls go to main slot 1, which was emptied, and the helmet stays in 36.
        click(CATALOG + 1, 0, class_1713.field_7794);
        assertEquals("minecraft:ender_pearl x16", at(1));
        assertEquals("minecraft:iron_helmet x1", at(36));
    }

    @Test
    void numberKeySwapCloneAndThrow() {
        put(0, class_1802.DIRT, 5);
        put(29, class_1802.BREAD, 2);
        // Button n targets hotbar slot 27 + n, so button 2 swaps slot 0 with slot 29.
        click(0, 2, class_1713.field_7791);
        assertEquals("minecraft:bread x2", at(0));
        assertEquals("minecraft:dirt x5", at(29));
        // From a catalog cell, the swap copies a full stack into slot 30 and leaves the cell
        // unchanged.
        click(CATALOG + 1, 3, class_1713.field_7791);
        assertEquals("minecraft:ender_pearl x16", at(30));
        assertEquals("minecraft:ender_pearl x1", menu.catalogContainer.method_5438(1).toString());

        // Gives a full 64-stack copy on the cursor, although the slot holds only 5.
        click(29, 2, class_1713.field_7796);
        assertEquals("minecraft:dirt x64", cursor());
        menu.method_34254(class_1799.field_8037);
        // Button 0 removes one item (5 to 4) and button 1 removes the rest. On a catalog cell,
        // nothing is taken.
        click(29, 0, class_1713.field_7795);
        assertEquals("minecraft:dirt x4", at(29));
        click(29, 1, class_1713.field_7795);
        assertEquals("empty", at(29));
        click(CATALOG, 1, class_1713.field_7795);
        assertEquals("minecraft:stone x1", menu.catalogContainer.method_5438(0).toString());
    }

    @Test
    void dragSplitsEvenlyAndDoubleClickCollects() {
        menu.method_34254(new class_1799(class_1802.STONE, 10, null));
        // Button 0 at -999 starts the drag, button 1 adds each slot and button 2 at -999 ends it.
        // Splitting 10 over three slots gives 10 / 3 = 3 each, and the remaining 1 stays on the
        // cursor.
        click(-999, 0, class_1713.field_7789);
        for (int slot : new int[] {0, 1, 2}) click(slot, 1, class_1713.field_7789);
        click(-999, 2, class_1713.field_7789);
        assertEquals("minecraft:stone x3", at(0));
        assertEquals("minecraft:stone x3", at(2));
        assertEquals("minecraft:stone x1", cursor());

        click(-999, 0, class_1713.field_7790);
        assertEquals("empty", cursor());
        click(0, 0, class_1713.field_7790);
        // After picking up slot 0's 3, the collect gathers the 3 in each of slots 1 and 2, for 9.
        // It takes nothing from the catalog's stone, or the count would pass 9.
        click(0, 0, class_1713.field_7793);
        assertEquals("minecraft:stone x9", cursor());
        assertEquals("empty", at(1));
    }

    @Test
    void writeBackStoresTheSlotsAndWidensTheCapturedGroups() {
        Map<SlotKey, StoredStack> slots = new LinkedHashMap<>();
        slots.put(new SlotKey(SlotGroup.MAIN, 0), StoredStack.of(JsonParser.parseString("{\"id\":\"minecraft:stone\",\"count\":4}")));
        slots.put(new SlotKey(SlotGroup.MAIN, 1), StoredStack.of(JsonParser.parseString("{\"id\":\"minecraft:gone\"}")));
        slots.put(new SlotKey(SlotGroup.HOTBAR, 0), StoredStack.of(JsonParser.parseString("{\"id\":\"minecraft:dirt\"}")));
        Preset preset = new Preset("id", "name", 1, 1, EnumSet.of(SlotGroup.MAIN), slots);
        // Only captured groups load: main slot 0 shows 4 stone, the unknown id in main slot 1
        // loads as empty, and the uncaptured hotbar entry is not shown.
        PresetMenu editor = PresetMenu.create(preset, player, registries);
        assertEquals("minecraft:stone x4", editor.method_7611(0).method_7677().toString());
        assertTrue(editor.method_7611(1).method_7677().method_7960());
        assertTrue(editor.method_7611(27).method_7677().method_7960());

        editor.method_7611(40).method_7673(new class_1799(class_1802.SHIELD));
        editor.method_34254(new class_1799(class_1802.BREAD));
        editor.settleCursorIntoPreset();
        editor.writeBackTo(preset, registries);
        // Offhand joins the captured groups because it now holds a shield. Hotbar stays out, and
        // its old entry is dropped from the map.
        assertEquals(EnumSet.of(SlotGroup.MAIN, SlotGroup.OFFHAND), preset.capturedGroups());
        assertEquals("minecraft:bread", preset.slot(new SlotKey(SlotGroup.MAIN, 1)).itemId());
        assertEquals("minecraft:shield", preset.slot(new SlotKey(SlotGroup.OFFHAND, 0)).itemId());
        assertTrue(preset.slot(new SlotKey(SlotGroup.MAIN, 2)).isEmpty());
        assertFalse(preset.slots().containsKey(new SlotKey(SlotGroup.HOTBAR, 0)));
    }

    @Test
    void catalogScrollArithmetic() {
        assertEquals(0, CatalogModel.rowCount(45));
        assertEquals(1, CatalogModel.rowCount(46));
        assertFalse(CatalogModel.canScroll(45));
        assertEquals(3, CatalogModel.rowIndex(0.5F, 5));
        // With no scrollable rows the result is 0. Otherwise one wheel step moves by 1 / 4 of the
        // range: 0.75 - 0.25 = 0.5, and 0.9 + 0.25 clamps to 1.
        assertEquals(0F, CatalogModel.scrollAfterWheel(0.7F, 1, 0));
        assertEquals(0.5F, CatalogModel.scrollAfterWheel(0.75F, 1, 4));
        assertEquals(1F, CatalogModel.scrollAfterWheel(0.9F, -1, 4));
        assertEquals(0F, CatalogModel.scrollFromDrag(10, 18, 112, 15));
        // The point 18 + 7.5 + 48.5 sits 48.5 past the start shifted by half of 15. Since 48.5 is
        // half of 112 - 15 = 97, the result is 0.5.
        assertEquals(0.5F, CatalogModel.scrollFromDrag(18 + 7.5 + 48.5, 18, 112, 15));
    }
}
