// Stand-in for Fabric API's screen events: after-init for every screen, before-render per screen.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public final class ScreenEvents {
    public static final Event<AfterInit> AFTER_INIT = new Event<>(listeners -> (client, screen, w, h) ->
            listeners.forEach(l -> l.afterInit(client, screen, w, h)));

    private static final Map<class_437, Event<BeforeRender>> BEFORE_RENDER = new WeakHashMap<>();

    private ScreenEvents() {
    }

    /**
     * A null screen gets its own event here, since WeakHashMap accepts a null key, whereas Fabric
     * API rejects a null screen.
     */
    public static synchronized Event<BeforeRender> beforeRender(class_437 screen) {
        return BEFORE_RENDER.computeIfAbsent(screen, s -> new Event<>(listeners -> (sc, g, mx, my, delta) ->
                listeners.forEach(l -> l.beforeRender(sc, g, mx, my, delta))));
    }

    /** Called by the stand-in screen at each init: a screen's per-screen events start empty. */
    public static synchronized void clear(class_437 screen) {
        BEFORE_RENDER.remove(screen);
    }

    @FunctionalInterface
    public interface AfterInit {
        void afterInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight);
    }

    @FunctionalInterface
    public interface BeforeRender {
        void beforeRender(class_437 screen, class_332 graphics, int mouseX, int mouseY, float tickDelta);
    }
}
