/*
 * Draws a sprite button that grows by 10% and goes from 75% to full opacity when hovered,
 * animating over 150 ms with a cubic ease-out, and hands a fixed invite URI to
 * class_156.method_668().method_673 when pressed. The widget's bounds are fixed at the hovered
 * size, so the drawn image never leaves them. Each draw calls frame, which works out position,
 * size and alpha from the hover state and an animation start time kept between frames.
 */
package com.example.inventorypresets.ui;

import java.net.URI;

import net.minecraft.class_10799;
import net.minecraft.class_11907;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4264;
import net.minecraft.class_6382;

public final class DiscordButton extends class_4264 {
    private static final int BASE_W = 80;
    private static final int BASE_H = 16;
    private static final float HOVER_SCALE = 1.10F;
    /**
     * Bounds use the hovered size: 80 × 1.1 = 88 wide and 16 × 1.1 = 17.6, rounded to 18 high.
     */
    private static final int BOUNDS_W = Math.round(BASE_W * HOVER_SCALE);
    private static final int BOUNDS_H = Math.round(BASE_H * HOVER_SCALE);
    private static final long ANIM_MS = 150L;
    public static final int EDGE_PADDING = 4;
    private static final float ALPHA_IDLE = 0.75F;
    private static final float ALPHA_HOVER = 1.0F;
    private static final class_2960 SPRITE = class_2960.method_60655("inventory-presets", "discord_logo");
    private static final URI INVITE_URL = URI.create("https://invite.example/community");
    private long animStartMs = 0L;
    private boolean lastHovered = false;

    public DiscordButton(int x, int y) {
        super(x, y, BOUNDS_W, BOUNDS_H, class_2561.method_43471("button.inventory-presets.discord"));
    }

    public static DiscordButton bottomLeft(int screenHeight) {
        // The full 18-pixel bound height is used, so with screenHeight 240 the button sits at y
        // 240 − 18 − 4 = 218.
        return new DiscordButton(EDGE_PADDING, screenHeight - BOUNDS_H - EDGE_PADDING);
    }

    public void method_25306(class_11907 input) {
        openInvite();
    }

    private void openInvite() {
        try {
            // Any exception while opening is swallowed, so a failed press simply does nothing.
            class_156.method_668().method_673(INVITE_URL);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void method_75752(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        float[] values = frame();
        graphics.method_71501(class_10799.field_56883, SPRITE, (int) values[0], (int) values[1], (int) values[2], (int) values[3], values[4]);
    }

    private float[] frame() {
        boolean hovered = method_25367();
        long now = System.currentTimeMillis();
        // When hover flips, the start time is set back by the time left in the previous animation.
        // Being 50 ms into it leaves 100 ms, so the new run starts at t = 100/150; after a
        // finished run nothing is left and it starts from t = 0.
        if (hovered != lastHovered) {
            long elapsed = Math.max(0L, now - animStartMs);
            long remaining = Math.max(0L, ANIM_MS - elapsed);
            animStartMs = now - remaining;
            lastHovered = hovered;
        }
        // t stops at 1, so after 150 ms the end scale and alpha hold steady.
        float t = Math.min(1.0F, (float) (now - animStartMs) / ANIM_MS);
        float eased = easeOutCubic(t);
        float scale = hovered ? lerp(1.0F, HOVER_SCALE, eased) : lerp(HOVER_SCALE, 1.0F, eased);
        float alpha = hovered ? lerp(ALPHA_IDLE, ALPHA_HOVER, eased) : lerp(ALPHA_HOVER, ALPHA_IDLE, eased);
        int w = Math.round(BASE_W * scale);
        int h = Math.round(BASE_H * scale);
        int x = method_46426();
        // The image is bottom-aligned in the bounds: idle height 16 is shifted down 2, and full
        // hover height 18 is shifted 0. The left edge stays fixed.
        int y = method_46427() + (BOUNDS_H - h);
        return new float[]{x, y, w, h, alpha};
    }

    @Override
    protected void method_47399(class_6382 output) {
        // Narration uses the widget's default message handling.
        method_37021(output);
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    private static float easeOutCubic(float t) {
        float inverse = 1.0F - t;
        // Rises fast and then slows, for example t = 0.5 gives 1 − 0.125 = 0.875.
        return 1.0F - inverse * inverse * inverse;
    }
}
