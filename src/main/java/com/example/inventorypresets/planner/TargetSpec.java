package com.example.inventorypresets.planner;

/**
 * A desired end state for one slot, addressed by the screen's stable menu index.
 *
 * @param menuIndex the desired menu slot index
 * @param wantId the desired item, or null to leave the slot empty
 * @param wantCount the desired count
 * @param priority true for targets assigned before the non-priority ones; a priority target avoids
 *     same-type sources that a pending non-priority target needs exactly, unless nothing else fits
 */

public record TargetSpec(int menuIndex, StackId wantId, int wantCount, boolean priority) {
    public TargetSpec(int menuIndex, StackId wantId, int wantCount) {
        this(menuIndex, wantId, wantCount, false);
    }

    public boolean wantsEmpty() {
        return wantId == null;
    }
}
