// Stand-in for Minecraft's Screen: title, size, widgets, focus, and input routed to its widgets.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public abstract class class_437 {
    public final class_2561 field_22785;
    public class_310 field_22787;
    public int field_22789;
    public int field_22790;
    public class_327 field_22793;
    private final List<class_339> widgets = new ArrayList<>();
    private class_339 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Called by set screen: size the screen, build its widgets, then fire AFTER_INIT. */
    public final void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        field_22793 = client.font();
        ScreenEvents.clear(this);
        clearWidgets();
        method_25426();
        ScreenEvents.AFTER_INIT.invoker().afterInit(client, this, width, height);
    }

    private void clearWidgets() {
        widgets.clear();
        focused = null;
    }

    protected void method_25426() {
    }

    /** The live widget list. */
    public List<class_339> widgets() {
        return widgets;
    }

    protected <T extends class_339> T method_37063(T widget) {
        widgets.add(widget);
        return widget;
    }

    protected void method_41843() {
        clearWidgets();
        method_25426();
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        for (class_339 widget : List.copyOf(widgets)) widget.method_25394(graphics, mouseX, mouseY, delta);
    }

    public boolean method_25402(class_11909 event, boolean doubleClick) {
        for (class_339 widget : List.copyOf(widgets)) {
            if (widget.method_25402(event, doubleClick)) {
                method_25395(widget);
                return true;
            }
        }
        method_25395(null);
        return false;
    }

    /**
     * Drags reach no widget here; the game's screen passes them to its focused, dragging widget.
     */
    public boolean method_25403(class_11909 event, double dragX, double dragY) {
        return false;
    }

    public boolean method_25406(class_11909 event) {
        return false;
    }

    /**
     * Scrolls reach no widget here; the game's screen passes them to the widget under the mouse.
     */
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    public boolean method_25404(class_11908 event) {
        // No Tab or arrow-key focus moves here, unlike the game's screen.
        if (event.method_74231()) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(event);
    }

    public boolean method_25400(class_11905 event) {
        return focused != null && focused.method_25400(event);
    }

    public class_339 method_25399() {
        return focused;
    }

    public void method_25395(class_339 widget) {
        if (focused != null && focused != widget) focused.method_25365(false);
        focused = widget;
        if (widget != null) widget.method_25365(true);
    }
}
