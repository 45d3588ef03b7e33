package com.example.inventorypresets.planner;

/**
 * One slot currently present on the open screen.
 *
 * @param menuIndex unique, STABLE menu slot index for this screen (targets map to this)
 * @param id stack identity, or null if the slot is empty
 * @param count stack count (0 when empty)
 * @param kind general storage vs special/mod/utility
 */

public record PlanSlot(int menuIndex, StackId id, int count, SlotKind kind) {
    public static PlanSlot empty(int menuIndex, SlotKind kind) {
        return new PlanSlot(menuIndex, null, 0, kind);
    }

    public boolean isEmpty() {
        return id == null || count <= 0;
    }
}
