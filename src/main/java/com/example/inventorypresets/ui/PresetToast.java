/*
 * Builds a toast for a saved or loaded preset, with a fixed item icon, a header taken from a
 * translation key and the preset name as body. The static helpers create an instance and pass it
 * to the client's toast manager, or do nothing when no client instance exists. The manager then
 * polls the stored visibility, calls the update method that changes it once the display time has
 * elapsed, and calls the draw method that paints inside a 160 by 32 box.
 */
package com.example.inventorypresets.ui;

import net.minecraft.class_10799;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_368;
import net.minecraft.class_374;

/**
 * Toast with an item icon, shown when a preset is saved or loaded.
 */
public final class PresetToast implements class_368 {
    private static final class_2960 BACKGROUND =
            class_2960.method_60656("toast/advancement");
    private static final int DISPLAY_TIME_MS = 5000;

    private final class_2561 header;
    private final class_2561 body;
    private final class_1799 icon;
    /**
     * Starts in the shown state; only method_61989 changes it, and method_61988 reports it.
     */
    private class_368.class_369 wantedVisibility = class_368.class_369.field_2210;

    private PresetToast(final class_2561 header, final class_2561 body,
                        final class_1799 icon) {
        this.header = header;
        this.body = body;
        this.icon = icon;
    }

    public static void showSaved(final String presetName) {
        show(class_2561.method_43471("inventory-presets.toast.saved"),
                class_2561.method_43470(presetName));
    }

    public static void showLoaded(final String presetName) {
        show(class_2561.method_43471("inventory-presets.toast.loaded"),
                class_2561.method_43470(presetName));
    }

    private static void show(final class_2561 header, final class_2561 body) {
        final var mc = class_310.method_1551();
        if (mc == null) {
            return;
        }
        mc.method_1566()
                .method_1999(new PresetToast(header, body,
                        new class_1799(class_1802.field_8106)));
    }

    @Override
    public class_368.class_369 method_61988() {
        return this.wantedVisibility;
    }

    @Override
    public void method_61989(final class_374 toastManager, final long visibleTimeMs) {
        // The display time is scaled by the manager's factor first: a factor of 1.0 switches after
        // 5000 ms, and a factor of 2.0 after 10000 ms.
        this.wantedVisibility = visibleTimeMs >= (long) (DISPLAY_TIME_MS * toastManager.method_48221())
                ? class_368.class_369.field_2209
                : class_368.class_369.field_2210;
    }

    @Override
    public void method_1986(final class_332 graphics, final class_327 font,
                            final long visibleTimeMs) {
        // The background spans the toast's reported width and height, so changing those sizes also
        // resizes it.
        graphics.method_52706(class_10799.field_56883, BACKGROUND,
                0, 0, this.method_29049(), this.method_29050());
        // Header and body start at x 30, which leaves room for the icon drawn at 8, 8.
        graphics.method_51439(font, this.header, 30, 7, 0xFFFFFF00, false);
        graphics.method_51439(font, this.body, 30, 18, 0xFFFFFFFF, false);
        graphics.method_51427(this.icon, 8, 8);
    }

    @Override
    public int method_29049() {
        return 160;
    }

    @Override
    public int method_29050() {
        return 32;
    }
}
