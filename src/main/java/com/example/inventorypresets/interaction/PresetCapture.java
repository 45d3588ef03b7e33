/*
 * Walks the slot groups in enum order and skips those not requested. Each slot index is mapped to
 * its menu position through MenuLayout, and either an empty marker or the encoded stack is
 * recorded under a group-and-index key. The collected slots become a new Preset.
 */
package com.example.inventorypresets.interaction;

import com.example.inventorypresets.model.Preset;
import com.example.inventorypresets.model.SlotGroup;
import com.example.inventorypresets.model.SlotKey;
import com.example.inventorypresets.model.StoredStack;
import com.example.inventorypresets.persistence.PresetCodec;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_7225;

/** Builds a {@link Preset} from the live player menu by reading its slots directly,
 *  slot by slot for each selected group (an empty slot is stored as empty). */
public final class PresetCapture {

    private PresetCapture() {
    }

    public static Preset capture(String id, String name, class_1703 menu,
                                 EnumSet<SlotGroup> groups,
                                 class_7225.class_7874 registries, long nowMs) {
        // Because this is a LinkedHashMap and the loop runs over SlotGroup.values(), entries end
        // up ordered by enum order and then by index, whatever order the caller's set has.
        Map<SlotKey, StoredStack> slots = new LinkedHashMap<>();
        for (SlotGroup group : SlotGroup.values()) {
            if (!groups.contains(group)) {
                continue;
            }
            for (int i = 0; i < group.size(); i++) {
                int menuIndex = MenuLayout.menuIndex(group, i);
                class_1799 stack = menu.method_7611(menuIndex).method_7677();
                StoredStack stored = stack.method_7960()
                        ? StoredStack.empty()
                        : StoredStack.of(PresetCodec.encode(stack, registries));
                slots.put(new SlotKey(group, i), stored);
            }
        }
        // Passes nowMs for both timestamp arguments. The group set is copied so later changes to
        // the caller's set never reach the preset; the EnumSet overload of copyOf also accepts an
        // empty set.
        return new Preset(id, name, nowMs, nowMs, EnumSet.copyOf(groups), slots);
    }
}
