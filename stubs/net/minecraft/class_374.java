// Stand-in for Minecraft's ToastManager: each frame updates and renders its toasts and drops those that want HIDE.
package net.minecraft;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class class_374 {
    private final Map<class_368, Long> shownSince = new LinkedHashMap<>();

    public synchronized void method_1999(class_368 toast) {
        shownSince.put(toast, System.currentTimeMillis());
    }

    public double method_48221() {
        return 1.0;
    }

    /** One frame: the graphics that each toast still shown drew into. */
    public synchronized List<class_332> render(class_327 font) {
        List<class_332> drawn = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Iterator<Map.Entry<class_368, Long>> it = shownSince.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<class_368, Long> e = it.next();
            long visible = now - e.getValue();
            e.getKey().method_61989(this, visible);
            if (e.getKey().method_61988() == class_368.class_369.field_2209) {
                it.remove();
                continue;
            }
            class_332 graphics = new class_332();
            e.getKey().method_1986(graphics, font, visible);
            drawn.add(graphics);
        }
        return drawn;
    }
}
