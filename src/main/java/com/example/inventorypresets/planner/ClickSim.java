package com.example.inventorypresets.planner;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Mutable model of a screen: menu slots plus a simulated cursor, mutated as clicks are applied.
 * Iteration order is ascending menu index.
 */
public final class ClickSim {

    /** A mutable menu slot: {@code id == null} means empty. */
    public static final class Slot {
        StackId id;
        int count;

        final SlotKind kind;

        Slot(StackId id, int count, SlotKind kind) {
            this.id = id;
            this.count = count;

            this.kind = kind;
        }

        boolean isEmpty() {
            return id == null || count <= 0;
        }
    }

    private final TreeMap<Integer, Slot> slots = new TreeMap<>();
    private StackId cursorId;
    private int cursorCount;

    public ClickSim(Iterable<PlanSlot> initial) {
        for (PlanSlot s : initial) {
            slots.put(s.menuIndex(), new Slot(s.id(), s.id() == null ? 0 : s.count(), s.kind()));
        }
    }

    public boolean has(int index) {
        return slots.containsKey(index);
    }

    public boolean isEmpty(int index) {
        Slot s = slots.get(index);
        return s == null || s.isEmpty();
    }

    public StackId id(int index) {
        Slot s = slots.get(index);
        return s == null ? null : s.id;
    }

    public int count(int index) {
        Slot s = slots.get(index);
        return s == null ? 0 : s.count;
    }

    public SlotKind kind(int index) {
        Slot s = slots.get(index);
        return s == null ? SlotKind.GENERAL : s.kind;
    }

    public boolean cursorEmpty() {
        return cursorId == null || cursorCount <= 0;
    }

    public StackId cursorId() {
        return cursorId;
    }

    public int cursorCount() {
        return cursorEmpty() ? 0 : cursorCount;
    }

    public Iterable<Integer> indices() {
        return slots.keySet();
    }

    /**
     * Vanilla-style {@code pickup}: the cursor holds a carried stack; the clicked slot holds a slot
     * stack. Combine if same exact item, else swap.
     */
    public void leftClick(int index) {
        Slot s = slots.get(index);
        if (s == null) return;
        if (cursorEmpty()) {
            if (s.isEmpty()) return;
            cursorId = s.id;
            cursorCount = s.count;
            s.id = null;
            s.count = 0;
        } else if (s.isEmpty()) {
            s.id = cursorId;
            s.count = cursorCount;
            cursorId = null;
            cursorCount = 0;
        } else if (s.id.equals(cursorId)) {
            int space = cursorId.maxStack() - s.count;
            if (space <= 0) return;
            int move = Math.min(space, cursorCount);
            s.count += move;
            cursorCount -= move;
            if (cursorCount <= 0) {
                cursorId = null;
                cursorCount = 0;
            }
        } else {
            swapWithCursor(s);
        }
    }

    /** Drop: the whole stack leaves the sim entirely. */
    public void throwStack(int index) {
        Slot s = slots.get(index);
        if (s != null) {
            s.id = null;
            s.count = 0;
        }
    }

    private void swapWithCursor(Slot s) {
        StackId tmpId = cursorId;
        int tmpCount = cursorCount;
        cursorId = s.id;
        cursorCount = s.count;
        s.id = tmpId;
        s.count = tmpCount;
    }

    /** Total count of each item the sim currently holds (slots + cursor). */
    public Map<String, Integer> totalsByItem() {
        Map<String, Integer> totals = new HashMap<>();
        for (Slot s : slots.values()) {
            if (!s.isEmpty()) totals.merge(s.id.itemId(), s.count, Integer::sum);
        }
        if (!cursorEmpty()) totals.merge(cursorId.itemId(), cursorCount, Integer::sum);
        return totals;
    }
}
