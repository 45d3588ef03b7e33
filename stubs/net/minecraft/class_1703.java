// Stand-in for Minecraft's AbstractContainerMenu: slots, the carried stack, pickup and throw clicks.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();
    private class_1799 carried = class_1799.field_8037;

    /** @param menuType unused by the stand-in */
    protected class_1703(Object menuType, int containerId) {
    }

    protected class_1735 method_7621(class_1735 slot) {
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
        return slot;
    }

    public class_1735 method_7611(int index) {
        return field_7761.get(index);
    }

    public class_1799 method_34255() {
        return carried;
    }

    public void method_34254(class_1799 stack) {
        carried = stack;
    }

    public abstract class_1799 method_7601(class_1657 player, int index);

    public abstract boolean method_7597(class_1657 player);

    public boolean method_7615(class_1735 slot) {
        return true;
    }

    public boolean method_7613(class_1799 carried, class_1735 slot) {
        return true;
    }

    /** A slot click: PICKUP and THROW; the stand-in ignores the other click types here. */
    public void method_7593(int slotId, int button, class_1713 type, class_1657 player) {
        if (type == class_1713.field_7790) {
            pickup(slotId, button, player);
        } else if (type == class_1713.field_7795 && carried.method_7960() && slotId >= 0) {
            class_1735 slot = method_7611(slotId);
            // Button 0 takes one item and any other button the whole stack; here the taken stack
            // is only removed from the slot, while Minecraft also drops it into the world.
            slot.method_32753(button == 0 ? 1 : slot.method_7677().method_7947(), Integer.MAX_VALUE, player);
        }
    }

    private void pickup(int slotId, int button, class_1657 player) {
        // A click outside the window (-999) discards the carried stack, or one item of it for a
        // button other than 0; Minecraft drops these into the world as item entities.
        if (slotId == -999) {
            if (button == 0) carried = class_1799.field_8037;
            else carried.method_7934(1);
            return;
        }
        if (slotId < 0) return;
        class_1735 slot = method_7611(slotId);
        class_1799 inSlot = slot.method_7677();
        if (inSlot.method_7960()) {
            if (!carried.method_7960()) {
                carried = slot.method_32755(carried, button == 0 ? carried.method_7947() : 1);
            }
        } else if (slot.method_7674(player)) {
            if (carried.method_7960()) {
                int n = button == 0 ? inSlot.method_7947() : (inSlot.method_7947() + 1) / 2;
                slot.method_34264(n, Integer.MAX_VALUE, player).ifPresent(taken -> {
                    carried = taken;
                    slot.method_7667(player, taken);
                });
            } else if (slot.method_7680(carried)) {
                if (class_1799.method_31577(inSlot, carried)) {
                    carried = slot.method_32755(carried, button == 0 ? carried.method_7947() : 1);
                } else if (carried.method_7947() <= slot.method_7676(carried)) {
                    slot.method_53512(carried);
                    carried = inSlot;
                }
            } else if (class_1799.method_31577(inSlot, carried)) {
                slot.method_34264(inSlot.method_7947(), carried.method_7914() - carried.method_7947(), player)
                        .ifPresent(taken -> carried.method_7933(taken.method_7947()));
            }
        }
        slot.method_7668();
    }

    /** Moves {@code stack} into slots [from, to): merges into matching stacks, then the first free slot. */
    protected boolean method_7616(class_1799 stack, int from, int to, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int k = 0; k < to - from && !stack.method_7960(); k++) {
                class_1735 slot = method_7611(reverse ? to - 1 - k : from + k);
                class_1799 current = slot.method_7677();
                boolean fits = pass == 0
                        ? class_1799.method_31577(current, stack)
                        : current.method_7960() && slot.method_7680(stack);
                int n = Math.min(stack.method_7947(), slot.method_7676(stack) - current.method_7947());
                if (!fits || n <= 0) continue;
                if (pass == 0) {
                    stack.method_7934(n);
                    current.method_7933(n);
                    slot.method_7673(current);
                } else {
                    slot.method_7673(stack.method_7971(n));
                    moved = true;
                    break;
                }
                moved = true;
            }
        }
        return moved;
    }

    public static boolean method_7592(class_1735 slot, class_1799 stack, boolean sizeMatters) {
        if (slot == null || !slot.method_7681()) return true;
        return class_1799.method_31577(slot.method_7677(), stack)
                && slot.method_7677().method_7947() + (sizeMatters ? 0 : stack.method_7947()) <= stack.method_7914();
    }

    public static int method_7594(int button) {
        return button & 3;
    }

    public static int method_7620(int button) {
        return (button >> 2) & 3;
    }

    public static boolean method_7600(int type, class_1657 player) {
        return type == 0 || type == 1 || (type == 2 && player.method_56992());
    }

    public static int method_7617(Set<class_1735> slots, int type, class_1799 stack) {
        return switch (type) {
            case 0 -> stack.method_7947() / slots.size();
            case 1 -> 1;
            case 2 -> stack.method_7914();
            default -> stack.method_7947();
        };
    }
}
