package com.example.inventorypresets.planner;

import java.util.List;

/**
 * The slots of an open screen plus the intended arrangement.
 *
 * @param slots every slot present on the open screen, empty slots included
 * @param targets the desired item+count per slot
 * @param dropUnreferenced if true, target slots that end up holding an item they do not want (or any
 *     item, when they want to be empty) have their stack dropped
 */

public record PlanRequest(List<PlanSlot> slots, List<TargetSpec> targets, boolean dropUnreferenced) {

    /** Defaults to never dropping stacks. */
    public PlanRequest(List<PlanSlot> slots, List<TargetSpec> targets) {
        this(slots, targets, false);
    }
}
