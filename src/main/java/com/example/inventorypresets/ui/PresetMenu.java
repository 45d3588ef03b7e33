package com.example.inventorypresets.ui;

import com.example.inventorypresets.InventoryPresets;
import com.example.inventorypresets.model.Preset;
import com.example.inventorypresets.model.SlotGroup;
import com.example.inventorypresets.model.SlotKey;
import com.example.inventorypresets.model.StoredStack;
import com.example.inventorypresets.persistence.PresetCodec;
import com.example.inventorypresets.persistence.PresetParseException;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_1277;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1723;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_5536;
import net.minecraft.class_7225;

/**
 * In-memory menu backing the preset editor. The preset's slots sit in ONE
 * container (0-40, vanilla player-inventory layout), next to a catalog grid
 * whose stacks act as infinite sources. All click modes are handled here, so
 * nothing touches the player's real inventory.
 */
public final class PresetMenu extends class_1703 {
    /** Catalog grid size. */
    static final int CATALOG_COLS = 9;
    static final int CATALOG_ROWS = 5;
    /** Total catalog cells. */
    static final int CATALOG_CELLS = CATALOG_COLS * CATALOG_ROWS;
    /** Origin of the catalog area; the grid's slots sit at an offset from it. */
    static final int CATALOG_X = 184;
    static final int CATALOG_Y = 15;

    /** Preset slots live at container indices 0-40. */
    private static final int PRESET_SLOTS = 41;
    private static final int MAIN_END = 27;     // main rows
    private static final int HOTBAR_END = 36;   // hotbar row
    private static final int ARMOR_END = 40;    // armor; offhand follows

    /** Preset store: the vanilla 41-slot player-inventory layout. */
    private final class_1277 presetContainer = new class_1277(PRESET_SLOTS);
    /** Catalog cells; clicks treat their stacks as infinite. */
    final class_1277 catalogContainer = new class_1277(CATALOG_CELLS);
    /** Preset hotbar slots, the targets of number-key swaps. */
    private final class_1735[] presetHotbar = new class_1735[9];
    private class_1735 presetOffhand;

    // Quick-craft (drag) gesture state, tracked here since this menu handles
    // its clicks itself.
    private int qcStatus = 0;
    private int qcType = 0;
    private final Set<class_1735> qcSlots = new HashSet<>();

    private PresetMenu(final class_1657 player) {
        super(null, 0);
        // Main inventory rows 1-3 (vanilla player-slot coordinates).
        for (int i = 0; i < MAIN_END; i++) {
            this.method_7621(new class_1735(this.presetContainer, i,
                    8 + (i % 9) * 18, 84 + (i / 9) * 18));
        }
        // Hotbar row.
        for (int i = 0; i < 9; i++) {
            this.presetHotbar[i] = this.method_7621(new class_1735(
                    this.presetContainer, MAIN_END + i, 8 + i * 18, 142));
        }
        // Extras (equipment + offhand) in a strip beside the rows.
        final var armorSlots = new class_1304[]{class_1304.field_6169,
                class_1304.field_6174, class_1304.field_6172, class_1304.field_6166};
        final var emptyIcons = new class_2960[]{class_1723.field_21669,
                class_1723.field_21670,
                class_1723.field_21671,
                class_1723.field_21672};
        for (int i = 0; i < 4; i++) {
            this.method_7621(new PresetSlots.ArmorSlot(this.presetContainer, HOTBAR_END + i,
                    8, 8 + i * 18, player, armorSlots[i], emptyIcons[i]));
        }
        this.presetOffhand = this.method_7621(new PresetSlots.OffhandSlot(
                this.presetContainer, ARMOR_END, 77, 62));
        // Catalog grid (5 rows x 9).
        for (int r = 0; r < CATALOG_ROWS; r++) {
            for (int c = 0; c < CATALOG_COLS; c++) {
                this.method_7621(new PresetSlots.CatalogSlot(this.catalogContainer, r * CATALOG_COLS + c,
                        CATALOG_X + 9 + c * 18, CATALOG_Y + 18 + r * 18));
            }
        }
    }

    // ================== editor construction / write-back =================

    /**
     * Fresh editor menu pre-filled from {@code preset} (null = blank): only
     * groups the preset captured are loaded. Stacks are decoded against
     * {@code registries}; without them the menu stays blank.
     */
    public static PresetMenu create(final Preset preset,
                                    final class_1657 player, final class_7225.class_7874 registries) {
        final var menu = new PresetMenu(player);
        if (preset == null || registries == null) return menu;
        for (final var group : SlotGroup.values()) {
            if (!preset.capturedGroups().contains(group)) continue;
            for (int i = 0; i < group.size(); i++) {
                final var key = new SlotKey(group, i);
                final var stored = preset.slot(key);
                if (stored == null || stored.isEmpty()) continue;
                try {
                    menu.presetContainer.method_5447(containerIndex(group, i),
                            PresetCodec.decode(stored.data(), registries));
                } catch (final PresetParseException e) {
                    // Broken entry loads as an empty slot.
                    InventoryPresets.LOGGER.warn(
                            "Editor: could not load a stored stack ({})", e.getMessage());
                }
            }
        }
        return menu;
    }

    private static int containerIndex(final SlotGroup group, final int indexInGroup) {
        return switch (group) {
            case MAIN -> indexInGroup;
            case HOTBAR -> MAIN_END + indexInGroup;
            case ARMOR -> HOTBAR_END + indexInGroup;
            case OFFHAND -> ARMOR_END;
        };
    }

    static SlotKey keyForContainerIndex(final int idx) {
        if (idx < MAIN_END) return new SlotKey(SlotGroup.MAIN, idx);
        if (idx < HOTBAR_END) return new SlotKey(SlotGroup.HOTBAR, idx - MAIN_END);
        if (idx < ARMOR_END) return new SlotKey(SlotGroup.ARMOR, idx - HOTBAR_END);
        return new SlotKey(SlotGroup.OFFHAND, 0);
    }

    /** The container holding the preset's slots. */
    class_1277 presetContainer() {
        return this.presetContainer;
    }

    /** The preset slot addressed by swap button {@code hotbarSlot}
     *  (0-8, or 40 for the offhand), or null. */
    class_1735 presetSwapTarget(final int hotbarSlot) {
        if (hotbarSlot == 40) return this.presetOffhand;
        if (hotbarSlot >= 0 && hotbarSlot < 9) return this.presetHotbar[hotbarSlot];
        return null;
    }

    /** Moves the cursor stack into the preset (first free or matching slots)
     *  and empties the cursor. */
    void settleCursorIntoPreset() {
        final var carried = this.method_34255();
        if (carried.method_7960()) return;
        this.method_7616(carried, 0, PRESET_SLOTS, false);
        this.method_34254(class_1799.field_8037);
    }

    /** Writes the menu's slots into {@code preset}: rebuilds the slot map and
     *  refreshes the captured groups. */
    void writeBackTo(final Preset preset,
                     final class_7225.class_7874 registries) {
        if (preset == null || registries == null) {
            InventoryPresets.LOGGER.warn("Editor: cannot save, no world loaded");
            return;
        }
        // A group holding any placed item becomes captured.
        final EnumSet<SlotGroup> captured = preset.capturedGroups();
        final Map<SlotKey, StoredStack> out = new LinkedHashMap<>();
        for (int idx = 0; idx < PRESET_SLOTS; idx++) {
            final var key = keyForContainerIndex(idx);
            final var stack = this.presetContainer.method_5438(idx);
            final var has = !stack.method_7960();
            if (has) {
                captured.add(key.group());
            }
            out.put(key, has
                    ? StoredStack.of(PresetCodec.encode(stack, registries))
                    : StoredStack.empty());
        }
        // Entries of groups that are not captured are dropped.
        out.keySet().removeIf(k -> !captured.contains(k.group()));
        preset.setCapturedGroups(captured);
        preset.slots().clear();
        preset.slots().putAll(out);
    }

    @Override
    public boolean method_7597(final class_1657 player) {
        return true;
    }

    // ========================= shift-click moves ===========================

    /** Drags never place into catalog cells. */
    @Override
    public boolean method_7615(final class_1735 slot) {
        return !(slot instanceof PresetSlots.CatalogSlot);
    }

    /** Collect-to-cursor never takes from catalog cells. */
    @Override
    public boolean method_7613(final class_1799 carried, final class_1735 slot) {
        return !(slot instanceof PresetSlots.CatalogSlot);
    }

    /**
     * Shift-click between the preset's main rows and hotbar; armor and
     * offhand move into main/hotbar. From a CATALOG cell it instead copies a
     * full stack into the preset (the catalog stays unchanged).
     */
    @Override
    public class_1799 method_7601(final class_1657 player, final int index) {
        final class_1735 slot = this.field_7761.get(index);
        if (slot == null || !slot.method_7681()) return class_1799.field_8037;
        if (slot instanceof PresetSlots.CatalogSlot) {
            final var cell = slot.method_7677();
            final var single = cell.method_46651(cell.method_7914());
            this.method_7616(single, 0, PRESET_SLOTS, false);
            return class_1799.field_8037; // source never changes
        }
        final var stack = slot.method_7677();
        final var original = stack.method_7972();
        final boolean moved;
        if (index < MAIN_END) {
            moved = this.method_7616(stack, MAIN_END, HOTBAR_END, false);
        } else if (index < HOTBAR_END) {
            moved = this.method_7616(stack, 0, MAIN_END, false);
        } else {
            moved = this.method_7616(stack, 0, HOTBAR_END, false);
        }
        if (!moved) return class_1799.field_8037;
        if (stack.method_7960()) slot.method_53512(class_1799.field_8037);
        else slot.method_7668();
        return original;
    }

    // ======================= click semantics ===============================

    @Override
    public void method_7593(final int slotId, final int button, final class_1713 clickType,
                            final class_1657 player) {
        try {
            this.doClickVirtual(slotId, button, clickType, player);
        } catch (final RuntimeException e) {
            // A failed click must not propagate; drop any drag in progress.
            InventoryPresets.LOGGER.error(
                    "Preset editor click failed (slot={}, button={}, type={})",
                    slotId, button, clickType, e);
            this.resetQc();
        }
    }

    /**
     * Container click semantics re-implemented for the virtual preset:
     * pickup, shift-click, drag, number-key swap, clone, throw and
     * collect-to-cursor. Anything else is a no-op.
     */
    private void doClickVirtual(final int slotId, final int button,
                                final class_1713 clickType, final class_1657 player) {
        // ---------- quick-craft (drag) gestures ----------------------------
        if (clickType == class_1713.field_7789) {
            this.quickCraft(slotId, button, player);
            return;
        }
        // Any other click during a drag cancels the drag.
        if (this.qcStatus != 0) {
            this.resetQc();
            return;
        }

        // ---------- left/right click ---------------------------------------
        if ((clickType == class_1713.field_7790 || clickType == class_1713.field_7794)
                && (button == 0 || button == 1)) {
            final var action = button == 0
                    ? class_5536.field_27013 : class_5536.field_27014;
            // -999: click outside the window
            if (slotId == -999) {
                if (this.method_34255().method_7960()) return;

                if (action == class_5536.field_27013) {
                    this.method_34254(class_1799.field_8037);
                } else {
                    this.method_34255().method_7934(1);
                }
                return;
            }

            if (clickType == class_1713.field_7794) {
                if (slotId < 0) return;
                final class_1735 slot = this.field_7761.get(slotId);
                if (!slot.method_7674(player)) return;

                // Repeat while the same item keeps moving out of the slot.
                var stack = this.method_7601(player, slotId);
                while (!stack.method_7960()
                        && class_1799.method_7984(slot.method_7677(), stack)) {
                    stack = this.method_7601(player, slotId);
                }
                return;
            }

            if (slotId < 0) return;

            final class_1735 slot = this.field_7761.get(slotId);
            if (slot instanceof PresetSlots.CatalogSlot) {
                this.catalogClick(slot, action);
                return;
            }

            final var slotStack = slot.method_7677();
            var carried = this.method_34255();

            if (slotStack.method_7960()) {
                if (!carried.method_7960()) {
                    final int amount = action == class_5536.field_27013
                            ? carried.method_7947() : 1;
                    this.method_34254(slot.method_32755(carried, amount));
                }
            } else if (slot.method_7674(player)) {
                if (carried.method_7960()) {
                    final int amount = action == class_5536.field_27013
                            ? slotStack.method_7947() : (slotStack.method_7947() + 1) / 2;
                    final Optional<class_1799> taken = slot.method_34264(amount, Integer.MAX_VALUE, player);
                    taken.ifPresent(stack -> {
                        this.method_34254(stack);
                        slot.method_7667(player, stack);
                    });
                } else if (slot.method_7680(carried)) {
                    if (class_1799.method_31577(slotStack, carried)) {
                        final int amount = action == class_5536.field_27013
                                ? carried.method_7947() : 1;
                        this.method_34254(slot.method_32755(carried, amount));
                    } else if (carried.method_7947() <= slot.method_7676(carried)) {
                        // swap only when the slot can hold what's carried
                        this.method_34254(slotStack);
                        slot.method_53512(carried);
                    }
                } else if (class_1799.method_31577(slotStack, carried)) {
                    // slot can't accept the carried stack: pull from it instead
                    final Optional<class_1799> taken = slot.method_34264(slotStack.method_7947(),
                            carried.method_7914() - carried.method_7947(), player);
                    taken.ifPresent(stack -> {
                        carried.method_7933(stack.method_7947());
                        slot.method_7667(player, stack);
                    });
                }
            }
            slot.method_7668();
            return;
        }

        // ---------- number-key / offhand swap ------------------------------
        if (clickType == class_1713.field_7791 && (button >= 0 && button < 9 || button == 40)) {
            final var target = this.presetSwapTarget(button);
            if (target == null || slotId < 0) return;
            final class_1735 slot = this.field_7761.get(slotId);
            if (slot instanceof PresetSlots.CatalogSlot) {
                // Catalog source: place a copy, the cell stays as it is.
                final var src = slot.method_7677();
                if (!src.method_7960() && target.method_7680(src)) {
                    target.method_53512(src.method_46651(
                            Math.min(src.method_7914(), target.method_7676(src))));
                }
                return;
            }
            this.swapWithPresetSlot(slot, target, player);
            return;
        }

        // ---------- middle-click clone -------------------------------------
        if (clickType == class_1713.field_7796 && this.method_34255().method_7960() && slotId >= 0) {
            final class_1735 slot = this.field_7761.get(slotId);
            if (slot.method_7681()) {
                final var item = slot.method_7677();
                this.method_34254(item.method_46651(item.method_7914()));
            }
            return;
        }

        // ---------- throw ----------------------------------------------------
        if (clickType == class_1713.field_7795 && this.method_34255().method_7960() && slotId >= 0) {
            final class_1735 slot = this.field_7761.get(slotId);
            if (slot instanceof PresetSlots.CatalogSlot) return;
            final int count = button == 0 ? 1 : slot.method_7677().method_7947();
            slot.method_32753(count, Integer.MAX_VALUE, player);
            return;
        }

        // ---------- collect-to-cursor -------------------------------------
        if (clickType == class_1713.field_7793 && slotId >= 0) {
            final class_1735 slot = this.field_7761.get(slotId);
            final var carried = this.method_34255();
            if (!carried.method_7960() && (!slot.method_7681() || !slot.method_7674(player))) {
                final int start = button == 0 ? 0 : this.field_7761.size() - 1;
                final int step = button == 0 ? 1 : -1;
                // Pass 0 skips full stacks; pass 1 takes from them too.
                for (int pass = 0; pass < 2; pass++) {
                    for (int i = start; i >= 0 && i < this.field_7761.size()
                            && carried.method_7947() < carried.method_7914(); i += step) {
                        final class_1735 candidate = this.field_7761.get(i);
                        if (candidate.method_7681() && class_1703.method_7592(candidate, carried, true)
                                && candidate.method_7674(player) && this.method_7613(carried, candidate)) {
                            final var stack = candidate.method_7677();
                            if (pass != 0 || stack.method_7947() != stack.method_7914()) {
                                final var taken = candidate.method_32753(stack.method_7947(),
                                        carried.method_7914() - carried.method_7947(), player);
                                carried.method_7933(taken.method_7947());
                            }
                        }
                    }
                }
            }
        }
    }

    /** Swaps the clicked slot's stack with the preset {@code target} slot,
     *  splitting when the clicked slot holds less than the target's stack. */
    private void swapWithPresetSlot(final class_1735 slot, final class_1735 target, final class_1657 player) {
        final var targetStack = target.method_7677();
        final var slotStack = slot.method_7677();
        if (targetStack.method_7960() && slotStack.method_7960()) {
            return;
        }
        if (targetStack.method_7960()) {
            if (slot.method_7674(player) && target.method_7680(slotStack)) {
                target.method_53512(slotStack);
                slot.method_53512(class_1799.field_8037);
                slot.method_7667(player, slotStack);
            }
        } else if (slotStack.method_7960()) {
            if (slot.method_7680(targetStack)) {
                final int limit = slot.method_7676(targetStack);
                if (targetStack.method_7947() > limit) {
                    slot.method_53512(targetStack.method_7971(limit));
                } else if (target.method_7674(player)) {
                    target.method_53512(class_1799.field_8037);
                    slot.method_53512(targetStack);
                }
            }
        } else if (slot.method_7674(player) && slot.method_7680(targetStack) && target.method_7674(player)
                && target.method_7680(slotStack)) {
            final int limit = slot.method_7676(targetStack);
            if (targetStack.method_7947() > limit) {
                slot.method_53512(targetStack.method_7971(limit));
                slot.method_7667(player, slotStack);
                this.method_7616(slotStack, 0, PRESET_SLOTS, false);
            } else {
                target.method_53512(slotStack);
                slot.method_53512(targetStack);
                slot.method_7667(player, slotStack);
            }
        }
    }

    private void catalogClick(final class_1735 slot, final class_5536 action) {
        final var cell = slot.method_7677();
        final var carried = this.method_34255();
        final boolean primary = action == class_5536.field_27013;

        if (!carried.method_7960() && !cell.method_7960()
                && class_1799.method_31577(carried, cell)) {
            // Same item: left adds one up to a full stack, right sheds one.
            if (primary) {
                if (carried.method_7947() < carried.method_7914()) {
                    carried.method_7933(1);
                }
            } else {
                carried.method_7934(1);
                if (carried.method_7960()) this.method_34254(class_1799.field_8037);
            }
        } else if (carried.method_7960()) {
            // Empty hand: left takes a full stack, right half a stack.
            if (!cell.method_7960()) {
                this.method_34254(cell.method_46651(primary
                        ? cell.method_7914()
                        : Math.max(1, cell.method_7914() / 2)));
            }
        } else if (primary) {
            this.method_34254(class_1799.field_8037);
        } else {
            carried.method_7934(1);
            if (carried.method_7960()) this.method_34254(class_1799.field_8037);
        }
    }

    // ========================= quick-craft =================================

    private void resetQc() {
        this.qcStatus = 0;
        this.qcSlots.clear();
    }

    private int placeCount(final class_1799 carried) {
        return class_1703.method_7617(this.qcSlots, this.qcType, carried);
    }

    private void quickCraft(final int slotId, final int button, final class_1657 player) {
        final int prev = this.qcStatus;
        this.qcStatus = class_1703.method_7594(button);
        // Status 0 = start, 1 = add slots, 2 = end; only 1 -> 2 or a repeat
        // of the current status is a valid step.
        if ((prev != 1 || this.qcStatus != 2)
                && prev != this.qcStatus) {
            this.resetQc();
            return;
        }
        // Nothing to distribute.
        if (this.method_34255().method_7960()) {
            this.resetQc();
            return;
        }
        if (this.qcStatus == 0) {
            this.qcType = class_1703.method_7620(button);
            if (!class_1703.method_7600(this.qcType, player)) {
                this.resetQc();
            } else {
                this.qcStatus = 1;
                this.qcSlots.clear();
            }
        } else if (this.qcStatus == 1) {
            final class_1735 s = this.field_7761.get(slotId);
            final var carried = this.method_34255();
            // Type 2 is the clone drag, which needs no count per slot.
            if (class_1703.method_7592(s, carried, true) && s.method_7680(carried)
                    && (this.qcType == 2 || carried.method_7947() > this.qcSlots.size())
                    && this.method_7615(s)) {
                this.qcSlots.add(s);
            }
        } else if (this.qcStatus == 2) {
            if (!this.qcSlots.isEmpty()) {
                if (this.qcSlots.size() == 1) {
                    // one slot = a plain click (vanilla semantics)
                    final int slotIndex = this.qcSlots.iterator().next().field_7874;
                    this.resetQc();
                    this.doClickVirtual(slotIndex, this.qcType, class_1713.field_7790, player);
                    return;
                }
                class_1799 carriedCopy = this.method_34255().method_7972();
                if (carriedCopy.method_7960()) {
                    this.resetQc();
                    return;
                }
                int remaining = this.method_34255().method_7947();

                for (final var slot : this.qcSlots) {
                    final var carried = this.method_34255();
                    // Slots are re-checked before placing.
                    if (slot != null
                            && class_1703.method_7592(slot, carried, true) && slot.method_7680(carried)
                            && (this.qcType == 2
                                    || carried.method_7947() >= this.qcSlots.size())
                            && this.method_7615(slot)) {
                        final int existing = slot.method_7681() ? slot.method_7677().method_7947() : 0;
                        final int max = Math.min(carriedCopy.method_7914(), slot.method_7676(carriedCopy));
                        final int place = Math.min(this.placeCount(carriedCopy) + existing, max);
                        remaining -= place - existing;
                        slot.method_53512(carriedCopy.method_46651(place));
                    }
                }

                carriedCopy.method_7939(remaining);
                this.method_34254(carriedCopy);
            }
            this.resetQc();
        } else {
            this.resetQc();
        }
    }

}
