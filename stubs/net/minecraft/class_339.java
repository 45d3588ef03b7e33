// Stand-in for Minecraft's AbstractWidget: bounds, message, active/visible/focused state and mouse input.
package net.minecraft;

public abstract class class_339 {
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    private int x;
    private int y;
    private final int width;
    private final int height;
    private class_2561 message;
    private boolean hovered;
    private boolean focused;
    private class_7919 tooltip;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public void method_46419(int y) {
        this.y = y;
    }

    public void method_48229(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int method_25368() {
        return width;
    }

    public int method_25364() {
        return height;
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public boolean method_25367() {
        return hovered;
    }

    public boolean method_25370() {
        return focused;
    }

    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    public void method_47400(class_7919 tooltip) {
        this.tooltip = tooltip;
    }

    public boolean isMouseOver(double mx, double my) {
        return field_22764 && mx >= x && my >= y && mx < x + width && my < y + height;
    }

    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        if (!field_22764) return;
        hovered = isMouseOver(mouseX, mouseY);
        method_48579(graphics, mouseX, mouseY, delta);
        if (hovered && tooltip != null) graphics.texts.add(tooltip.text().getString());
    }

    protected abstract void method_48579(class_332 graphics, int mouseX, int mouseY, float delta);

    /** A click inside, while active and visible, goes to {@link #method_25348}. */
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        // Any mouse button counts here and no click sound plays; Minecraft's widget accepts only
        // its valid click buttons, by default the left one, and plays a sound.
        if (!field_22763 || !isMouseOver(event.comp_4798(), event.comp_4799())) return false;
        method_25348(event, doubleClick);
        return true;
    }

    public void method_25348(class_11909 event, boolean doubleClick) {
    }

    public boolean method_25404(class_11908 event) {
        return false;
    }

    public boolean method_25400(class_11905 event) {
        return false;
    }

    protected abstract void method_47399(class_6382 output);

    protected void method_37021(class_6382 output) {
    }
}
