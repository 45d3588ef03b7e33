// Stand-in for Minecraft (the client): world, screen, queued tasks, ticks and frames, driven by the host.
package net.minecraft;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public final class class_310 {
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static volatile class_310 instance;

    public class_1657 field_1724;
    public class_638 field_1687;
    public volatile class_437 field_1755;
    public class_636 field_1761;
    private final class_634 connection = new class_634();
    private final class_374 toasts = new class_374();
    private final class_327 font = new class_327();
    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private List<class_332> lastToasts = List.of();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Loads a world: a survival player with an empty inventory. */
    public void joinWorld() {
        field_1724 = new class_1657();
        field_1687 = new class_638();
        field_1761 = new class_636();
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public class_634 method_1562() {
        return field_1687 == null ? null : connection;
    }

    public class_374 method_1566() {
        return toasts;
    }

    public class_327 font() {
        return font;
    }

    /** Queues a task for the client thread; any thread may call it. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** One frame: before-render events, the screen, then the toasts; returns what the screen drew. */
    public class_332 render(int mouseX, int mouseY) {
        class_332 graphics = new class_332();
        class_437 screen = field_1755;
        if (screen != null) {
            ScreenEvents.beforeRender(screen).invoker().beforeRender(screen, graphics, mouseX, mouseY, 0F);
            screen.method_25394(graphics, mouseX, mouseY, 0F);
        }
        lastToasts = toasts.render(font);
        return graphics;
    }

    public List<class_332> lastToasts() {
        return lastToasts;
    }
}
