// Stand-in for Minecraft's GuiGraphics: records the text and items drawn, and sprites or textures of a non-minecraft namespace missing from the class path.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_332 {
    public final List<String> texts = new ArrayList<>();
    public final List<String> items = new ArrayList<>();
    public final List<String> missing = new ArrayList<>();

    public void method_25290(class_10799 pipeline, class_2960 texture, int x, int y, float u, float v,
                             int w, int h, int texW, int texH) {
        check(texture, texture.method_12832());
    }

    public void method_52706(class_10799 pipeline, class_2960 sprite, int x, int y, int w, int h) {
        check(sprite, "textures/gui/sprites/" + sprite.method_12832() + ".png");
    }

    public void method_71501(class_10799 pipeline, class_2960 sprite, int x, int y, int w, int h, float alpha) {
        method_52706(pipeline, sprite, x, y, w, h);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_27534(class_327 font, class_2561 text, int x, int y, int color) {
        texts.add(text.getString());
    }

    public void method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
    }

    public void method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        texts.add(text.getString());
    }

    public void method_51427(class_1799 stack, int x, int y) {
        if (!stack.method_7960()) items.add(stack + " @" + x + "," + y);
    }

    /**
     * No clipping here: what is drawn outside the box is still recorded, while Minecraft's scissor
     * hides it.
     */
    public void method_44379(int x1, int y1, int x2, int y2) {
    }

    public void method_44380() {
    }

    private void check(class_2960 id, String path) {
        if (id.method_12836().equals("minecraft")) return;
        String resource = "assets/" + id.method_12836() + "/" + path;
        if (class_332.class.getClassLoader().getResource(resource) == null) missing.add(resource);
    }
}
