/*
 * Drives the shared InteractionQueue and the load's verify and repair steps directly on the host.
 * Each queue run gets a list of clicks, the screen to click through, and a callback that
 * increments completed. Tests read the result from the slots, from completed, from isActive and
 * from the printed log. Later tests cover creative loads that must skip or stop partway.
 */
package com.example.inventorypresets;

import static com.example.inventorypresets.Game.at;
import static com.example.inventorypresets.Game.mc;
import static com.example.inventorypresets.Game.printed;
import static com.example.inventorypresets.Game.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.inventorypresets.interaction.InteractionQueue;
import com.example.inventorypresets.model.Preset;
import com.example.inventorypresets.model.SlotGroup;
import com.example.inventorypresets.model.SlotKey;
import com.example.inventorypresets.model.StoredStack;
import com.example.inventorypresets.planner.SlotClick;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.class_1799;
import net.minecraft.class_490;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The interaction queue and the load's verify / repair pass, on the host's client thread. */
class LoadFlowTest {
    /**
     * The queue is one static object shared by every test. completed belongs to the test instance,
     * and JUnit creates a new instance per test by default, so the counter starts at zero each
     * time.
     */
    final InteractionQueue queue = InventoryPresetsClient.QUEUE;
    final AtomicInteger completed = new AtomicInteger();

    @BeforeEach
    void reset() throws Exception {
        Game.reset();
    }

    @Test
    void clicksGoInOrderThroughTheScreenAndCompleteOnce() throws Exception {
        run("give 9 minecraft:stone 5", "key E");
        // Three pickups in order: take the 5 stone from 9, put them into 10, then click the empty
        // 11 with an empty cursor. So stone x5 should end at 10, and the callback should run
        // exactly once.
        queue.start(List.of(SlotClick.pickup(9), SlotClick.pickup(10), SlotClick.pickup(11)),
                mc().field_1755, completed::incrementAndGet);
        assertTrue(queue.isActive());
        run("wait 300");
        assertEquals("empty", at(9));
        assertEquals("minecraft:stone x5", at(10));
        assertEquals("empty", at(11));
        assertEquals(1, completed.get());
        assertFalse(queue.isActive());

        // An empty click list completes straight away: the count reaches 2 without any wait.
        queue.start(List.of(), mc().field_1755, completed::incrementAndGet);
        assertEquals(2, completed.get());
    }

    @Test
    void closingTheScreenCancelsTheRest() throws Exception {
        run("give 9 minecraft:stone 5", "key E");
        List<SlotClick> clicks = new ArrayList<>();
        // Forty pickups alternating between 9 and 10, enough that the queue is still running when
        // ESCAPE closes the screen after 60 ms.
        for (int i = 0; i < 40; i++) clicks.add(SlotClick.pickup(9 + i % 2));
        queue.start(clicks, mc().field_1755, completed::incrementAndGet);
        run("wait 60", "key ESCAPE", "wait 300");
        assertFalse(queue.isActive());
        // Cancelling must not run the completion callback, and the reason must be printed.
        assertEquals(0, completed.get());
        assertTrue(printed().contains("inventory screen closed"));
    }

    @Test
    void verifyRepairsALoadDisturbedWhileSettling() throws Exception {
        run("give 9 minecraft:stone 64", "give 36 minecraft:bread 3", "key E", "press Save");
        run("clear 9", "give 20 minecraft:stone 64", "press Load");
        while (queue.isActive()) run("wait 5");
        // Once the queue has gone idle, the stone is moved from 9 to 12 behind the mod's back. The
        // verify pass should notice this, repair it, and then report the load as settled clean.
        var menu = mc().field_1724.field_7498;
        menu.method_7611(12).method_7673(menu.method_7611(9).method_7677());
        menu.method_7611(9).method_7673(class_1799.field_8037);
        run("wait 1000");
        assertEquals("minecraft:stone x64", at(9));
        assertEquals("empty", at(12));
        String log = printed();
        assertTrue(log.contains("repairing") && log.contains("settled clean"), log);
    }

    @Test
    void creativeLoadSkipsAStackThatNoLongerParses() throws Exception {
        Map<SlotKey, StoredStack> slots = new LinkedHashMap<>();
        // HOTBAR 0 holds an item id that no longer parses, and HOTBAR 1 holds bread x4. The preset
        // is added straight to the manager, not saved from the inventory.
        slots.put(new SlotKey(SlotGroup.HOTBAR, 0), StoredStack.of(JsonParser.parseString("{\"id\":\"minecraft:gone\"}")));
        slots.put(new SlotKey(SlotGroup.HOTBAR, 1), StoredStack.of(JsonParser.parseString("{\"id\":\"minecraft:bread\",\"count\":4}")));
        InventoryPresetsClient.manager().add(new Preset("old", "Old", 1, 1, EnumSet.of(SlotGroup.HOTBAR), slots));
        run("give 36 minecraft:dirt 1", "gamemode creative", "key J", "wait 300");
        // Slot 36, HOTBAR 0, keeps its dirt because the unparseable stack is skipped. The bread
        // still lands at 37, so one bad entry does not stop the rest.
        assertEquals("minecraft:dirt x1", at(36));
        assertEquals("minecraft:bread x4", at(37));
        assertTrue(printed().contains("stored item no longer parses"));
    }

    @Test
    void creativeLoadStopsWhenThePlayerLeavesCreative() throws Exception {
        // Fills menu indices 9 to 44 with dirt and saves them, so the creative load has 36 slots
        // to restore.
        for (int i = 9; i < 45; i++) run("give " + i + " minecraft:dirt 1");
        run("key E", "press Save", "key ESCAPE");
        for (int i = 9; i < 45; i++) run("clear " + i);
        // Survival is set right after J, before the load can finish. The last slot, 44, must stay
        // empty, and no inventory screen may be left open.
        run("gamemode creative", "key J", "gamemode survival", "wait 500");
        assertTrue(printed().contains("no longer in creative mode"));
        assertEquals("empty", at(44));
        assertFalse(mc().field_1755 instanceof class_490);
    }
}
