/*
 * Static helpers that pass drawing calls to the graphics object, each adding the same fixed
 * constant as its first argument.
 */
package com.example.inventorypresets.ui;

import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_332;

final class GuiCompat {
    private GuiCompat() {
    }

    static void blit(class_332 graphics, class_2960 texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        graphics.method_25290(class_10799.field_56883, texture, x, y, u, v, w, h, texW, texH);
    }

    /**
     * Unlike blit, this takes no texture offsets or texture size, only a sprite and its
     * destination rectangle.
     */
    static void blitSprite(class_332 graphics, class_2960 sprite, int x, int y, int w, int h) {
        graphics.method_52706(class_10799.field_56883, sprite, x, y, w, h);
    }
}
