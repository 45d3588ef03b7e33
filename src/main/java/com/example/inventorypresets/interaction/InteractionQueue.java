package com.example.inventorypresets.interaction;

import com.example.inventorypresets.InventoryPresets;
import com.example.inventorypresets.planner.SlotClick;

import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_465;

/**
 * Sends a precomputed {@link SlotClick} list one event per 10 ms step of its own
 * {@link ScheduledExecutorService}. Each event runs on the client thread; after it,
 * the next event waits for the following scheduler tick (see {@link Waiter}).
 *
 * <p>The executor is only the timer. Every queue mutation — build, send, clear and
 * cancel — is serialized under the queue lock.
 *
 * <p>{@link #cancel} is the entire abort story (there is no rollback): an interrupted
 * load never reverses a click already sent.
 */
public final class InteractionQueue {

    /** Spacing between two sends, in milliseconds. */
    private static final long SEND_INTERVAL_MS = 10L;

    private final SlotClicker clicker = new SlotClicker();
    private final ArrayDeque<Event> queue = new ArrayDeque<>();
    /** Daemon single-thread scheduler, kept alive for the JVM's lifetime. */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "inventory-presets-interaction");
        t.setDaemon(true);
        return t;
    });

    /**
     * Null exactly when no ticker is scheduled; startTicker and stopTicker keep that true.
     */
    private ScheduledFuture<?> ticker;
    /** Gate for the next send; see {@link #triggerSend} / {@link #doSend}. */
    private Waiter waiter;

    /** Screen the clicks target; null while idle or during a creative load. */
    private class_437 targetScreen;
    /**
     * False only for creative loads, where guardsValid checks just the player.
     */
    private boolean guardScreen;
    /** Whether a dispatch is in progress (survival or creative). Volatile — read
     *  without the queue lock while written under it. */
    private volatile boolean active;
    private Runnable onComplete;

    public InteractionQueue() {
    }

    /** @return {@code true} while a load is mid-flight. */
    public boolean isActive() {
        return active;
    }

    /**
     * Queues every click in {@code clicks} in order, then runs {@code onComplete}
     * after the last one has been sent. If {@code clicks} is empty, {@code onComplete}
     * runs immediately on the calling thread.
     *
     * <p>Cancels any prior in-flight queue first.
     */
    public void start(List<SlotClick> clicks, class_437 screen, Runnable onComplete) {
        // Clears the previous queue, gate, ticker and callback, so no stale event or completion
        // runs against the new screen.
        cancel("superseded by a new operation");
        synchronized (queue) {
            this.targetScreen = screen;
            this.guardScreen = true;
            this.onComplete = onComplete;
            // An empty list never becomes active: the callback runs right here, under the queue
            // lock, and no ticker starts.
            this.active = !clicks.isEmpty();

            if (!active) {
                runComplete();
                return;
            }
            InventoryPresets.LOGGER.info("Load: dispatching {} slot interaction(s) at {} ms spacing",
                    clicks.size(), SEND_INTERVAL_MS);
            for (SlotClick click : clicks) {
                queue.add(clickEvent(click));
            }
            // Queued last, so finish runs only after every other event, at least one tick after
            // the last of them.
            queue.add(completionEvent());
            startTicker();
            triggerSend(Trigger.INITIAL);
        }
    }

    /**
     * Creative variant of {@link #start}: runs each pre-built {@link Runnable} on the
     * same schedule instead of clicking slots on a screen.
     *
     * <p>There is no screen guard ({@code guardScreen = false}), so the queue runs
     * whether an inventory screen is open or not. Each entry aborts the rest of the
     * load if the player has left creative mode (see {@link #creativeEvent}).
     */
    public void startCreativeActions(List<Runnable> actions, Runnable onComplete) {
        cancel("superseded by a new operation");
        synchronized (queue) {
            this.targetScreen = null;
            this.guardScreen = false;
            this.onComplete = onComplete;
            this.active = !actions.isEmpty();

            if (!active) {
                runComplete();
                return;
            }
            InventoryPresets.LOGGER.info("Load (creative): dispatching {} slot update(s) at {} ms spacing",
                    actions.size(), SEND_INTERVAL_MS);
            for (Runnable action : actions) {
                queue.add(creativeEvent(action));
            }
            queue.add(completionEvent());
            startTicker();
            triggerSend(Trigger.INITIAL);
        }
    }

    private Event creativeEvent(Runnable action) {
        return () -> {
            class_310 mc = class_310.method_1551();
            if (guardsValid(mc)) {
                if (mc.field_1724.method_56992()) {
                    action.run();
                } else {
                    // The remaining actions are creative-only slot writes; they must
                    // not run once the player is out of creative mode.
                    cancel("no longer in creative mode");
                }
            }
            return TICK_WAITER;
        };
    }

    /** Builds the send event for one {@code click}: re-validates the world/screen right
     *  before dispatching, then gates the next event behind the following tick. */
    private Event clickEvent(SlotClick click) {
        return () -> {
            class_310 mc = class_310.method_1551();
            if (guardsValid(mc)) {
                dispatch(click);
            }
            return TICK_WAITER;
        };
    }

    private Event completionEvent() {
        return () -> {
            finish();
            return TICK_WAITER;
        };
    }

    /** Starts the {@link #SEND_INTERVAL_MS} ticker on first use. Caller must hold the queue lock. */
    private void startTicker() {
        if (ticker == null) {
            // The first tick comes one interval after start, since the INITIAL trigger has already
            // sent the first event.
            ticker = scheduler.scheduleAtFixedRate(this::tickScheduler,
                    SEND_INTERVAL_MS, SEND_INTERVAL_MS, TimeUnit.MILLISECONDS);
        }
    }

    private void tickScheduler() {
        // A fixed-rate task that throws gets no further runs, so every exception is caught to keep
        // the ticker alive.
        try {
            synchronized (queue) {
                triggerSend(Trigger.TICK);
            }
        } catch (Exception e) {
            InventoryPresets.LOGGER.error("Error ticking the interaction queue", e);
        }
    }

    /** Sends pending events while the gate is open; clears the gate once the queue
     *  is empty. */
    private void triggerSend(Trigger type) {
        // A null gate means nothing is in flight, so the first event of a new queue goes out at
        // once on INITIAL.
        if (waiter == null || waiter.trigger(type)) {
            while (true) {
                Event next = queue.poll();
                if (next == null) {
                    // Nothing left to send; drop the gate so the next start begins with an open
                    // one.
                    waiter = null;
                    return;
                }
                doSend(next);
                // Usually the gate is still the closed one from doSend, so this returns after one
                // send; TICK_WAITER never accepts INITIAL either.
                if (!waiter.trigger(Trigger.INITIAL)) {
                    return;
                }
            }
        }
    }

    /** Closes the gate, then runs {@code event} on the client thread; its returned
     *  {@link Waiter} becomes the new gate unless the queue was reset meanwhile. */
    private void doSend(Event event) {
        // A new lambda per send, always closed; its identity tells the client-thread task below
        // whether this send is still the current one.
        Waiter blocking = type -> false;

        waiter = blocking;
        // The event runs later on the client thread, under the queue lock. Until then every
        // trigger sees the closed gate, so ticks that arrive first are skipped, not counted.
        class_310.method_1551().execute(() -> {
            synchronized (queue) {
                // cancel() nulls the gate and a later start installs its own, so a task scheduled
                // before either finds a different gate and drops its event unsent.
                if (waiter == blocking) {
                    waiter = event.send();
                }
            }
        });
    }

    private void dispatch(SlotClick click) {
        // guardsValid has just confirmed, under the same lock, that the open screen is still
        // targetScreen.
        if (click.drop()) {
            clicker.dropStack(targetScreen, click.menuIndex());
        } else {
            clicker.leftPickup(targetScreen, click.menuIndex());
        }
    }

    /** @return {@code false} (and cancels the queue) if the world/screen the queue
     *  was built against is gone. */
    private boolean guardsValid(class_310 mc) {
        if (mc.field_1724 == null) {
            cancel("player left the world");
            return false;
        }
        // Identity comparison: any other screen object, including null, cancels the load.
        if (guardScreen && mc.field_1755 != targetScreen) {
            cancel("inventory screen closed");
            return false;
        }
        return true;
    }

    /** Per-client-tick guard poll; the actual dispatch is scheduler-driven
     *  ({@link #tickScheduler}). */
    public void tick(class_310 mc) {
        if (!active) {
            return;
        }
        // The unlocked volatile read is only a fast path; rechecked here since a send or cancel
        // may have ended the load in between.
        synchronized (queue) {
            if (active) {
                guardsValid(mc);
            }
        }
    }

    /**
     * Stops the queue partway through and never resumes. An already-sent click is never
     * reversed — there is no rollback; the queue simply stops clicking. Safe to call
     * whether or not a queue is currently active.
     */
    public void cancel(String reason) {
        synchronized (queue) {
            // An idle queue, or one with no pending events, is reset without a warning.
            if (active && !queue.isEmpty()) {
                InventoryPresets.LOGGER.warn(
                        "Load interrupted ({}); {} interaction(s) not sent — no item loss, layout may be partial",
                        reason, queue.size());
            }
            stopTicker();
            queue.clear();
            waiter = null;
            active = false;
            targetScreen = null;
            onComplete = null;
        }
    }

    /**
     * Runs on the client thread as the last queued event, under the queue lock. Creative loads
     * have a null target screen, so the cursor check applies only to screen loads.
     */
    private void finish() {
        stopTicker();
        queue.clear();
        waiter = null;
        // An item left on the cursor is only reported; nothing is dropped.
        if (targetScreen instanceof class_465<?> hs
                && !hs.method_17577().method_34255().method_7960()) {
            InventoryPresets.LOGGER.warn("Load finished with an item on the cursor;"
                    + " left as-is (nothing dropped). Close the screen to settle it back.");
        }
        active = false;
        InventoryPresets.LOGGER.info("Load complete");
        runComplete();
    }

    private void runComplete() {
        // Read and cleared before running, so the callback runs at most once; it always runs with
        // the queue lock held.
        Runnable done = onComplete;
        onComplete = null;
        targetScreen = null;
        if (done != null) {
            done.run();
        }
    }

    private void stopTicker() {
        if (ticker != null) {
            // false: a tick already running is not interrupted; it may still call triggerSend once
            // after this returns.
            ticker.cancel(false);
            ticker = null;
        }
    }

    /** One queued step: a click, a creative slot update, or completion; returns the
     *  {@link Waiter} that gates the next step. */
    private interface Event {
        Waiter send();
    }

    /** Predicate for the gate {@link #waiter}: returns {@code true} when the next
     *  event may be sent for the given trigger. */
    @FunctionalInterface
    private interface Waiter {
        boolean trigger(Trigger type);
    }

    /**
     * Why {@link #triggerSend} is being called: the queue just started
     * ({@link #INITIAL}), or the scheduled tick fired ({@link #TICK}).
     */
    private enum Trigger {
        INITIAL,
        TICK
    }

    /**
     * Every event returns this gate, so each send waits for a scheduler tick. With 3 clicks: click
     * 1 goes out on start, clicks 2 and 3 and completion on the next three ticks, so completion
     * runs no earlier than about 30 ms after start.
     */
    private static final Waiter TICK_WAITER = type -> type == Trigger.TICK;
}
