package com.example.inventorypresets.interaction;

import com.example.inventorypresets.model.Preset;
import com.example.inventorypresets.model.SlotGroup;
import com.example.inventorypresets.model.SlotKey;
import com.example.inventorypresets.model.StoredStack;
import com.example.inventorypresets.persistence.PresetCodec;
import com.example.inventorypresets.planner.PlanRequest;
import com.example.inventorypresets.planner.PlanSlot;
import com.example.inventorypresets.planner.SlotKind;
import com.example.inventorypresets.planner.StackId;
import com.example.inventorypresets.planner.TargetSpec;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_7225;

/** Builds a planner request: the current side is read directly from the live menu's
 *  slots, the wanted side from the preset's stored data. */
public final class LoadPlanner {

    private LoadPlanner() {
    }

    /**
     * @param dropUnreferenced aggressive mode ({@code Settings.discardItemsNotInPreset}):
     *        also drop items the preset doesn't reference.
     */
    public static PlanRequest buildRequest(class_1703 menu, Preset preset,
                                           class_7225.class_7874 registries,
                                           boolean dropUnreferenced) {
        List<PlanSlot> slots = new ArrayList<>();
        // The current side covers every SlotGroup, captured by the preset or not, so the planner
        // sees every occupied and free slot.
        for (SlotGroup group : SlotGroup.values()) {
            SlotKind kind = MenuLayout.kind(group);
            for (int i = 0; i < group.size(); i++) {
                int menuIndex = MenuLayout.menuIndex(group, i);
                // Empty slots are included too, not just occupied ones.
                class_1799 stack = menu.method_7611(menuIndex).method_7677();
                if (stack.method_7960()) {
                    slots.add(PlanSlot.empty(menuIndex, kind));
                } else {
                    // Identity comes from the encoded stack plus its live max stack size; the
                    // count is passed separately.
                    StackId id = StackId.fromCodecJson(
                            PresetCodec.encode(stack, registries), stack.method_7914());
                    slots.add(new PlanSlot(menuIndex, id, stack.method_7947(), kind));
                }
            }
        }

        List<TargetSpec> targets = new ArrayList<>();
        // Only captured groups produce targets; slots of any other group get no TargetSpec.
        for (SlotGroup group : preset.capturedGroups()) {
            for (int i = 0; i < group.size(); i++) {
                StoredStack stored = preset.slot(new SlotKey(group, i));
                // No stored entry means no target. A stored empty entry still yields one, with a
                // null want and count 0.
                if (stored == null) {
                    continue;
                }
                int menuIndex = MenuLayout.menuIndex(group, i);
                // Wanted identities always use WANT_MAX_STACK rather than a live stack's max size.
                StackId want = stored.isEmpty()
                        ? null
                        : StackId.fromCodecJson(stored.data(), WANT_MAX_STACK);
                int wantCount = stored.isEmpty() ? 0 : storedCount(stored.data());
                // Every group except the main grid is flagged on its target.
                boolean priority = group != SlotGroup.MAIN;
                targets.add(new TargetSpec(menuIndex, want, wantCount, priority));
            }
        }
        return new PlanRequest(slots, targets, dropUnreferenced);
    }

    /** Max stack size used when building a wanted stack's identity. */
    private static final int WANT_MAX_STACK = 99;

    /** Reads the stored {@code count}; a missing or malformed count falls back to 1. */
    private static int storedCount(JsonElement data) {
        if (data != null && data.isJsonObject()) {
            JsonObject obj = data.getAsJsonObject();
            JsonElement count = obj.get("count");
            if (count != null && count.isJsonPrimitive()) {
                try {
                    // E.g. a count of 16 gives 16, while 0 or -3 gives 1; a string like "x" throws
                    // NumberFormatException and also gives 1.
                    return Math.max(1, count.getAsInt());
                } catch (NumberFormatException e) {
                    return 1;
                }
            }
        }
        return 1;
    }
}
