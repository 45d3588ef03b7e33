/*
 * Plans inventory moves with ClientSortPlanner and then replays them in ClickSim, so tests check
 * where stacks end up rather than which clicks were chosen. Fluent helpers collect slots and
 * targets, and replay builds the PlanRequest. Drop clicks are replayed as throws and all other
 * clicks as left clicks. The cursor must be empty at the end, and the non-empty slots are returned
 * in index order.
 */
package com.example.inventorypresets.planner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

/** Each plan is replayed with ClickSim; the end state is checked, not the click list. */
class ClientSortPlannerTest {
    /**
     * STONE_A and STONE_B share STONE's first field but differ in the second. A target naming
     * STONE accepts either one, while a target naming STONE_A wants that exact stack. SHIELD's
     * last field is 1 where the others have 64.
     */
    static final StackId STONE = new StackId("stone", "stone", 64);
    static final StackId STONE_A = new StackId("stone", "stone{a}", 64);
    static final StackId STONE_B = new StackId("stone", "stone{b}", 64);
    static final StackId DIRT = new StackId("dirt", "dirt", 64);
    static final StackId SHIELD = new StackId("shield", "shield", 1);

    private final List<PlanSlot> slots = new ArrayList<>();
    private final List<TargetSpec> targets = new ArrayList<>();

    ClientSortPlannerTest slot(int index, StackId id, int count, SlotKind kind) {
        slots.add(id == null ? PlanSlot.empty(index, kind) : new PlanSlot(index, id, count, kind));
        return this;
    }

    ClientSortPlannerTest slot(int index, StackId id, int count) {
        return slot(index, id, count, SlotKind.GENERAL);
    }

    ClientSortPlannerTest want(int index, StackId id, int count, boolean priority) {
        targets.add(new TargetSpec(index, id, count, priority));
        return this;
    }

    /** Plans, replays the plan and returns the end state: index -> "sig xN" for non-empty slots. */
    Map<Integer, String> replay(boolean drop, MovePlan[] planOut) {
        MovePlan plan = ClientSortPlanner.plan(new PlanRequest(slots, targets, drop));
        if (planOut != null) planOut[0] = plan;
        // The simulator starts from the same slot list the planner was given, so the replay
        // matches the state the plan was made for.
        ClickSim sim = new ClickSim(slots);
        for (SlotClick c : plan.clicks()) {
            if (c.drop()) sim.throwStack(c.menuIndex());
            else sim.leftClick(c.menuIndex());
        }
        assertTrue(sim.cursorEmpty(), "the plan leaves nothing on the cursor");
        Map<Integer, String> end = new TreeMap<>();
        for (int i : sim.indices()) {
            if (!sim.isEmpty(i)) end.put(i, sim.id(i).toString().replaceAll("StackId\\[|]", "") + " x" + sim.count(i));
        }
        return end;
    }

    Map<Integer, String> replay() {
        return replay(false, null);
    }

    @Test
    void exactMatchIsTakenBeforeSameType() {
        // Both 10 and 11 hold one-stone stacks, but only 11 matches the target exactly, so 11 must
        // be the one moved.
        slot(9, null, 0).slot(10, STONE_B, 1).slot(11, STONE_A, 1).want(9, STONE_A, 1, false);
        assertEquals("stone{a} x1", replay().get(9));
    }

    @Test
    void priorityTargetDoesNotStealTheExactSourceOfAMainTarget() {
        // The priority target at 45 accepts any stone, but stone{b} at 10 is the only exact source
        // for 9. The planner must leave that stack for 9 and fill 45 from 11, so the whole stack
        // of five ends in 45.
        slot(45, null, 0, SlotKind.SPECIAL).slot(9, null, 0).slot(10, STONE_B, 1).slot(11, STONE_A, 5)
                .want(45, STONE, 1, true).want(9, STONE_B, 1, false);
        Map<Integer, String> end = replay();
        assertEquals("stone{b} x1", end.get(9));
        assertEquals("stone{a} x5", end.get(45));
    }

    @Test
    void candidatePlanWithMergedPartialsIsChosenOnlyWhenItIsBetter() {
        // 40 at 20 plus 24 at 21 merge into 64 at 9. In the second case the sources already hold
        // exactly 24 and 40, so each should move whole to the target that wants that count.
        slot(9, null, 0).slot(20, STONE, 40).slot(21, STONE, 24).want(9, STONE, 64, false);
        assertEquals(Map.of(9, "stone x64"), replay());

        slots.clear();
        targets.clear();
        slot(9, null, 0).slot(10, null, 0).slot(20, STONE, 24).slot(21, STONE, 40)
                .want(9, STONE, 40, false).want(10, STONE, 24, false);
        assertEquals(Map.of(9, "stone x40", 10, "stone x24"), replay());
    }

    @Test
    void swapsThroughFullStacksToReachTheWantedCounts() {
        // 9 holds 64 but wants 10, and 10 holds 10 but wants 64. The stacks have to be exchanged,
        // since neither count can be reached by topping up.
        slot(9, STONE, 64).slot(10, STONE, 10).want(9, STONE, 10, false).want(10, STONE, 64, false);
        assertEquals(Map.of(9, "stone x10", 10, "stone x64"), replay());
    }

    @Test
    void emptyTargetsAreClearedAndLeftoversParkInGeneralSlots() {
        // Special slot 45 holds dirt where the shield must go, and general slot 9 must be emptied
        // of its stone. Both the dirt and the stone have to end in general slots 10 to 44, while 5
        // stays empty.
        slot(5, null, 0, SlotKind.SPECIAL).slot(45, DIRT, 3, SlotKind.SPECIAL).slot(9, STONE, 5)
                .slot(20, SHIELD, 1).slot(21, null, 0)
                .want(9, null, 0, false).want(45, SHIELD, 1, true).want(5, null, 0, true);
        Map<Integer, String> end = replay();
        assertEquals("shield x1", end.get(45));
        assertFalse(end.containsKey(9));
        assertFalse(end.containsKey(5));
        assertTrue(end.containsValue("dirt x3") && end.containsValue("stone x5"));
        end.forEach((i, s) -> assertTrue(i >= 9 && i < 45 || i == 45, "parked in a general slot: " + i));
    }

    @Test
    void unwantedStacksAreDroppedOnlyWhenAsked() {
        // The dirt at 9 blocks the single stone wanted there, and 10 must end empty.
        slot(9, DIRT, 7).slot(10, STONE, 1).want(9, STONE, 1, false).want(10, null, 0, false);
        MovePlan[] plan = new MovePlan[1];
        Map<Integer, String> kept = replay(false, plan);
        assertEquals("stone x1", kept.get(9));
        assertTrue(kept.containsValue("dirt x7"));
        assertTrue(plan[0].clicks().stream().noneMatch(SlotClick::drop));

        // With drop on, the dirt is thrown instead of parked, and the plan counts one vacated
        // stack.
        assertEquals(Map.of(9, "stone x1"), replay(true, plan));
        assertEquals(1, plan[0].vacated());
    }

    @Test
    void unreferencedSpecialSlotsAreLeftAlone() {
        // The only dirt sits in special slot 5, which no target refers to. The planner must leave
        // it there, and report the target at 9 as one missing stack.
        slot(5, DIRT, 1, SlotKind.SPECIAL).slot(9, null, 0).want(9, DIRT, 1, false);
        MovePlan[] plan = new MovePlan[1];
        assertEquals(Map.of(5, "dirt x1"), replay(false, plan));
        assertEquals(1, plan[0].missing());
    }
}
