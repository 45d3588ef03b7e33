package com.example.inventorypresets.interaction;

import com.example.inventorypresets.model.SlotGroup;
import com.example.inventorypresets.planner.SlotKind;

/** Maps a preset's {@link SlotGroup}-relative index to the player menu's absolute
 *  slot id — the same coordinate space {@code SlotClick} uses. */
public final class MenuLayout {

    private MenuLayout() {
    }

    public static int menuIndex(SlotGroup group, int indexInGroup) {
        return switch (group) {
            case MAIN -> 9 + indexInGroup;
            case HOTBAR -> 36 + indexInGroup;
            case ARMOR -> 5 + indexInGroup;
            case OFFHAND -> 45;
        };
    }

    /** {@link SlotGroup#ARMOR}/{@link SlotGroup#OFFHAND} map to
     *  {@link SlotKind#SPECIAL}; {@link SlotGroup#MAIN}/{@link SlotGroup#HOTBAR} to
     *  {@link SlotKind#GENERAL}. */
    public static SlotKind kind(SlotGroup group) {
        return switch (group) {
            case ARMOR, OFFHAND -> SlotKind.SPECIAL;
            case MAIN, HOTBAR -> SlotKind.GENERAL;
        };
    }
}
