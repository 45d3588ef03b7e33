package com.example.inventorypresets.planner;

/**
 * One slot click encoded for replay. {@code menuIndex} is a real menu slot index. {@code drop} means
 * throwing away the slot's whole stack; otherwise it is a normal left-click {@code pickup}.
 */
public record SlotClick(int menuIndex, boolean drop) {
    public static SlotClick pickup(int menuIndex) {
        return new SlotClick(menuIndex, false);
    }

    public static SlotClick dropAt(int menuIndex) {
        return new SlotClick(menuIndex, true);
    }
}
