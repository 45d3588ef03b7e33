package com.example.inventorypresets.interaction;

import com.example.inventorypresets.mixin.client.AbstractContainerScreenAccessor;

import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_437;
import net.minecraft.class_465;

/**
 * Dispatches a vanilla slot click on a specific container slot by driving the
 * container screen's click pipeline directly
 * ({@link AbstractContainerScreenAccessor#inventorypresets$slotClicked}).
 */
public final class SlotClicker {

    public SlotClicker() {
    }

    /** Left-click pickup on {@code menuSlotId} — picks up / places / swaps with the
     *  stack currently on the cursor. */
    public void leftPickup(class_437 screen, int menuSlotId) {
        click(screen, menuSlotId, 0, class_1713.field_7790);
    }

    /** Throw click with {@code button = 1} on {@code menuSlotId} — drops the slot's
     *  whole stack. */
    public void dropStack(class_437 screen, int menuSlotId) {
        click(screen, menuSlotId, 1, class_1713.field_7795);
    }

    private void click(class_437 screen, int menuSlotId, int button, class_1713 type) {
        if (!(screen instanceof class_465<?> hs)) {
            return;
        }
        class_1703 menu = hs.method_17577();
        if (menuSlotId < 0 || menuSlotId >= menu.field_7761.size()) {
            return; // stale/invalid target: ignored
        }
        class_1735 slot = menu.method_7611(menuSlotId);
        ((AbstractContainerScreenAccessor) hs)
                .inventorypresets$slotClicked(slot, menuSlotId, button, type);
    }
}
