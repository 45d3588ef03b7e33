// Stand-in for Minecraft's AbstractContainerScreen; it also stands in for Mixin by implementing the mod's AbstractContainerScreenAccessor itself.
package net.minecraft;

import com.example.inventorypresets.mixin.client.AbstractContainerScreenAccessor;

import java.util.ArrayList;
import java.util.List;

public abstract class class_465<T extends class_1703> extends class_437 implements AbstractContainerScreenAccessor {
    protected int field_2776;
    protected int field_2800;
    protected int field_2792 = 176;
    protected int field_2779 = 166;
    protected final T field_2797;
    /** The slot under the mouse, found at each render. */
    protected class_1735 field_2787;
    private final List<class_1735> dragSlots = new ArrayList<>();
    private int dragButton = -1;

    protected class_465(T menu, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = menu;
    }

    public T method_17577() {
        return field_2797;
    }

    @Override
    protected void method_25426() {
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }

    /** A slot click goes through the game mode to the menu. */
    protected void method_2383(class_1735 slot, int slotId, int button, class_1713 type) {
        if (slot != null) slotId = slot.field_7874;
        field_22787.field_1761.method_2906(field_2797, slotId, button, type, field_22787.field_1724);
    }

    protected void method_54590(int slotId, int containerId, boolean newState) {
    }

    protected abstract void method_2389(class_332 graphics, float delta, int mouseX, int mouseY);

    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {
        // Only the title is drawn; the game's container screen also draws the player-inventory
        // label, and both sit at adjustable label positions.
        graphics.method_51439(field_22793, field_22785, 8, 6, 0x404040, false);
    }

    protected void method_2380(class_332 graphics, int mouseX, int mouseY) {
        // Shows even while an item is carried; the game's screen shows slot tooltips only with an
        // empty cursor.
        if (field_2787 != null && field_2787.method_7681()) {
            method_51454(field_2787.method_7677()).forEach(line -> graphics.texts.add(line.getString()));
        }
    }

    protected List<class_2561> method_51454(class_1799 stack) {
        // The name alone; the game's screen returns the stack's whole tooltip, with lore,
        // enchantments and other lines.
        return List.of(stack.method_7964());
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        field_2787 = slotAt(mouseX, mouseY);
        method_2389(graphics, delta, mouseX, mouseY);
        super.method_25394(graphics, mouseX, mouseY, delta);
        for (class_1735 slot : field_2797.field_7761) {
            graphics.method_51427(slot.method_7677(), field_2776 + slot.x, field_2800 + slot.y);
        }
        method_2388(graphics, mouseX, mouseY);
        graphics.method_51427(field_2797.method_34255(), mouseX - 8, mouseY - 8);
    }

    private class_1735 slotAt(double mx, double my) {
        for (class_1735 slot : field_2797.field_7761) {
            int x = field_2776 + slot.x;
            int y = field_2800 + slot.y;
            // A plain 16-by-16 square; the game's hit test reaches one pixel past each edge and
            // skips inactive slots.
            if (mx >= x && mx < x + 16 && my >= y && my < y + 16) return slot;
        }
        return null;
    }

    @Override
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        if (super.method_25402(event, doubleClick)) return true;
        double mx = event.comp_4798();
        double my = event.comp_4799();
        class_1735 slot = slotAt(mx, my);
        boolean outside = mx < field_2776 || my < field_2800
                || mx >= field_2776 + field_2792 || my >= field_2800 + field_2779;
        if (slot == null && !outside) return false;
        int slotId = slot == null ? -999 : slot.field_7874;
        int button = event.method_74245();
        boolean carrying = !field_2797.method_34255().method_7960();
        if (doubleClick && slot != null && button == 0) {
            method_2383(slot, slotId, 0, class_1713.field_7793);
        } else if (event.hasShiftDown()) {
            method_2383(slot, slotId, button, class_1713.field_7794);
        } else if (slot != null && carrying) {
            // Decided at release: one slot is a plain click, several a drag (quick craft).
            dragButton = button;
            dragSlots.clear();
            dragSlots.add(slot);
        } else if (button == 2) {
            if (slot != null) method_2383(slot, slotId, 2, class_1713.field_7796);
        } else {
            method_2383(slot, slotId, button, class_1713.field_7790);
        }
        return true;
    }

    @Override
    public boolean method_25403(class_11909 event, double dragX, double dragY) {
        if (dragButton < 0) return super.method_25403(event, dragX, dragY);
        class_1735 slot = slotAt(event.comp_4798(), event.comp_4799());
        if (slot != null && !dragSlots.contains(slot)) dragSlots.add(slot);
        return true;
    }

    @Override
    public boolean method_25406(class_11909 event) {
        if (dragButton < 0) return super.method_25406(event);
        int type = Math.min(dragButton, 2) << 2;
        if (dragSlots.size() == 1) {
            method_2383(dragSlots.get(0), 0, dragButton, class_1713.field_7790);
        } else {
            method_2383(null, -999, type, class_1713.field_7789);
            for (class_1735 slot : dragSlots) method_2383(slot, 0, type | 1, class_1713.field_7789);
            method_2383(null, -999, type | 2, class_1713.field_7789);
        }
        dragButton = -1;
        dragSlots.clear();
        return true;
    }

    @Override
    public boolean method_25404(class_11908 event) {
        // Fixed keys here; the game's screen reads the rebindable inventory, hotbar and drop
        // mappings and also swaps with the offhand key.
        if (event.method_74231() || event.key() == 'E') {
            method_25419();
            return true;
        }
        if (field_2787 != null && event.key() >= '1' && event.key() <= '9') {
            method_2383(field_2787, 0, event.key() - '1', class_1713.field_7791);
            return true;
        }
        if (field_2787 != null && event.key() == 'Q') {
            method_2383(field_2787, 0, (event.modifiers() & 2) != 0 ? 1 : 0, class_1713.field_7795);
            return true;
        }
        return super.method_25404(event);
    }

    @Override
    public void inventorypresets$slotClicked(class_1735 slot, int slotId, int button, class_1713 actionType) {
        method_2383(slot, slotId, button, actionType);
    }

    @Override
    public int inventorypresets$getLeftPos() {
        return field_2776;
    }

    @Override
    public int inventorypresets$getTopPos() {
        return field_2800;
    }

    @Override
    public int inventorypresets$getImageWidth() {
        return field_2792;
    }

    @Override
    public int inventorypresets$getImageHeight() {
        return field_2779;
    }
}
