/*
 * Unit-tests capture and request building on a player menu and registries constructed directly,
 * without the running host. The capture test fills two slots and checks which slot keys and counts
 * end up in the preset. The request test builds a preset by hand and checks the targets
 * LoadPlanner.buildRequest derives from it.
 */
package com.example.inventorypresets.interaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.inventorypresets.model.Preset;
import com.example.inventorypresets.model.SlotGroup;
import com.example.inventorypresets.model.SlotKey;
import com.example.inventorypresets.model.StoredStack;
import com.example.inventorypresets.planner.PlanRequest;
import com.example.inventorypresets.planner.TargetSpec;
import com.google.gson.JsonParser;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_5455;

import org.junit.jupiter.api.Test;

class LoadPlannerTest {
    final class_1657 player = new class_1657();
    final class_5455 registries = new class_5455();

    @Test
    void captureStoresOnlyTheEnabledGroupsWithEmptySlots() {
        player.field_7498.method_7611(36).method_7673(new class_1799(class_1802.BREAD, 3, null));
        player.field_7498.method_7611(9).method_7673(new class_1799(class_1802.STONE));
        // Only HOTBAR and OFFHAND are enabled, so the stone placed at menu index 9 (MAIN) must not
        // be captured.
        Preset p = PresetCapture.capture("id", "name", player.field_7498,
                EnumSet.of(SlotGroup.HOTBAR, SlotGroup.OFFHAND), registries, 5L);
        // Ten keys: 9 hotbar slots plus 1 offhand slot. Empty slots are stored as empty entries,
        // not left out.
        assertEquals(10, p.slots().size());
        assertTrue(p.slots().keySet().stream().noneMatch(k -> k.group() == SlotGroup.MAIN));
        assertEquals(3, p.slot(new SlotKey(SlotGroup.HOTBAR, 0)).data().getAsJsonObject().get("count").getAsInt());
        assertTrue(p.slot(new SlotKey(SlotGroup.OFFHAND, 0)).isEmpty());
    }

    @Test
    void requestTargetsOnlyCapturedSlotsWithStoredCounts() {
        Map<SlotKey, StoredStack> slots = new LinkedHashMap<>();
        slots.put(new SlotKey(SlotGroup.MAIN, 0), StoredStack.of(JsonParser.parseString("{\"id\":\"minecraft:stone\"}")));
        slots.put(new SlotKey(SlotGroup.MAIN, 1), StoredStack.of(JsonParser.parseString("{\"id\":\"minecraft:stone\",\"count\":\"x\"}")));
        slots.put(new SlotKey(SlotGroup.MAIN, 2), StoredStack.of(JsonParser.parseString("{\"id\":\"minecraft:stone\",\"count\":7}")));
        slots.put(new SlotKey(SlotGroup.MAIN, 3), StoredStack.empty());
        slots.put(new SlotKey(SlotGroup.OFFHAND, 0), StoredStack.of(JsonParser.parseString("{\"id\":\"minecraft:shield\"}")));
        slots.put(new SlotKey(SlotGroup.HOTBAR, 0), StoredStack.empty());
        Preset p = new Preset("id", "name", 1, 1, EnumSet.of(SlotGroup.MAIN, SlotGroup.OFFHAND), slots);

        // HOTBAR 0 is in the preset's slots but not in its captured groups, so it must produce no
        // target.
        PlanRequest request = LoadPlanner.buildRequest(player.field_7498, p, registries, true);
        Map<Integer, TargetSpec> targets = request.targets().stream()
                .collect(Collectors.toMap(TargetSpec::menuIndex, t -> t));
        // Menu indices here: MAIN i is 9+i and OFFHAND 0 is 45. A stored stack with no count, or
        // with the non-numeric count "x", targets 1; count 7 targets 7; the empty entry at 12
        // targets 0.
        assertEquals(Map.of(9, 1, 10, 1, 11, 7, 12, 0, 45, 1), targets.entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue().wantCount())));
        assertTrue(targets.get(12).wantsEmpty());
        // Only the offhand target is marked priority in this request.
        assertTrue(targets.get(45).priority());
        assertFalse(targets.get(9).priority());
        // The request lists 41 menu slots even though only five are targeted, so the planner sees
        // every slot it may move stacks through.
        assertEquals(41, request.slots().size());
        assertTrue(request.dropUnreferenced());
    }
}
