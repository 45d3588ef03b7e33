package com.example.inventorypresets.planner;

import java.util.List;

/**
 * An ordered list of {@link SlotClick}s plus diagnostics.
 *
 * @param clicks the ordered slot clicks / drops
 * @param warnings non-fatal advisories (e.g. no general slot free for a leftover stack)
 * @param filled targets predicted to end holding the wanted item type
 * @param missing targets predicted to end without the wanted item type
 * @param vacated wrong-item target slots emptied (throws for unwanted stacks)
 */

public record MovePlan(List<SlotClick> clicks, List<String> warnings, int filled, int missing, int vacated) {
    public boolean isEmpty() {
        return clicks.isEmpty();
    }
}
