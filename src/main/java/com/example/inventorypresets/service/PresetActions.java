package com.example.inventorypresets.service;

import com.example.inventorypresets.InventoryPresets;
import com.example.inventorypresets.interaction.InteractionQueue;
import com.example.inventorypresets.interaction.LoadPlanner;
import com.example.inventorypresets.interaction.MenuLayout;
import com.example.inventorypresets.interaction.PresetCapture;
import com.example.inventorypresets.model.Preset;
import com.example.inventorypresets.model.SlotGroup;
import com.example.inventorypresets.model.SlotKey;
import com.example.inventorypresets.model.StoredStack;
import com.example.inventorypresets.persistence.PresetCodec;
import com.example.inventorypresets.persistence.PresetParseException;
import com.example.inventorypresets.planner.ClientSortPlanner;
import com.example.inventorypresets.planner.MovePlan;
import com.example.inventorypresets.planner.PlanRequest;
import com.example.inventorypresets.ui.PresetToast;
import com.example.inventorypresets.ui.Sounds;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.class_1723;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_465;
import net.minecraft.class_7225;

/**
 * The operations on the preset lifecycle: creating a preset from the current inventory
 * ({@link #saveCurrentInventory}), planning a load without executing it ({@link #plan}),
 * executing a load ({@link #loadPreset}), and the verify-after-settle auto-repair. The caller
 * supplies the live {@link class_465} screen (its menu is the live stack source for planning)
 * and an optional completion callback.
 */
public final class PresetActions {

    /** Ticks to wait after the click burst before verifying the inventory settled. */
    private static final int SETTLE_TICKS = 5;
    /** Max repair rounds after verification. */
    private static final int MAX_REPAIRS = 2;

    private final PresetManager manager;
    private final InteractionQueue queue;

    /** A load awaiting verification after its click burst drains. */
    private static final class VerifyJob {
        final class_465<?> screen;
        final Preset preset;
        final Runnable afterComplete;
        final int repairsLeft;
        int ticksLeft = SETTLE_TICKS;

        VerifyJob(class_465<?> screen, Preset preset, Runnable afterComplete, int repairsLeft) {
            this.screen = screen;
            this.preset = preset;
            this.afterComplete = afterComplete;
            this.repairsLeft = repairsLeft;
        }
    }

    private VerifyJob verifyJob;

    public PresetActions(PresetManager manager, InteractionQueue queue) {
        this.manager = manager;
        this.queue = queue;
    }

    /**
     * Per-tick pump: drives the verify-after-settle auto-repair. Once the settle delay has
     * passed, the load is re-planned; any remaining clicks are replayed as a repair round.
     */
    public void tick(class_310 mc) {
        VerifyJob job = verifyJob;
        if (job == null) return;
        if (mc.field_1724 == null) {
            verifyJob = null;
            return;
        }
        if (mc.field_1755 != job.screen) {
            // The inventory screen closed mid-settle: remaining slots can't be verified or repaired.
            verifyJob = null;
            completion(job.preset, job.afterComplete).run();
            return;
        }
        if (--job.ticksLeft > 0) return;

        verifyJob = null;
        if (!job.screen.method_17577().method_34255().method_7960()) {
            // A stack is on the cursor; re-planning against it would give a wrong plan,
            // so give up verifying this load.
            InventoryPresets.LOGGER.warn("Verify skipped: an item is on the cursor");
            completion(job.preset, job.afterComplete).run();
            return;
        }
        MovePlan check = plan(job.screen, job.preset);
        if (check == null || check.clicks().isEmpty()) {
            InventoryPresets.LOGGER.info("Verify: load '{}' settled clean", job.preset.name());
            completion(job.preset, job.afterComplete).run();
            return;
        }
        if (job.repairsLeft <= 0) {
            InventoryPresets.LOGGER.warn("Verify: load '{}' is still {} click(s) off after {} repair round(s); giving up",
                    job.preset.name(), check.clicks().size(), MAX_REPAIRS);
            completion(job.preset, job.afterComplete).run();
            return;
        }
        InventoryPresets.LOGGER.info("Verify: load '{}' is off by {} click(s) ({} wanted slot(s) unfilled); repairing",
                job.preset.name(), check.clicks().size(), check.missing());
        int roundsLeft = job.repairsLeft - 1;
        queue.start(check.clicks(), job.screen,
                () -> verifyJob = new VerifyJob(job.screen, job.preset, job.afterComplete, roundsLeft));
    }

    /**
     * Snapshot the player's inventory menu into a preset, capturing every slot in a group
     * enabled in {@code settings.capturedGroups}. In single-preset mode the pinned preset is
     * overwritten, or created and pinned if none exists yet.
     *
     * @return the saved preset, or null when there is no player, no world, or no enabled group.
     */
    public Preset saveCurrentInventory(String name) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) {
            InventoryPresets.LOGGER.warn("Cannot save preset: no player");
            return null;
        }
        class_7225.class_7874 registries = registries(mc);
        if (registries == null) {
            InventoryPresets.LOGGER.warn("Cannot save preset: no world loaded");
            return null;
        }
        EnumSet<SlotGroup> groups = manager.settings().capturedGroups();
        if (groups.isEmpty()) {
            InventoryPresets.LOGGER.warn("Cannot save preset: no slot groups enabled in settings");
            return null;
        }
        long now = System.currentTimeMillis();
        class_1723 menu = mc.field_1724.field_7498;
        Preset preset;
        if (manager.settings().singlePresetMode) {
            Preset target = manager.singleModeTarget();
            if (target != null) {
                // Single-preset mode overwrites the one saved preset rather than adding a row.
                preset = PresetCapture.capture(target.id(), target.name(), menu, groups, registries, now);
                manager.overwrite(preset);
            } else {
                // No preset exists yet: this save creates the single preset.
                preset = PresetCapture.capture(manager.newId(), name, menu, groups, registries, now);
                manager.addPinned(preset);
            }
        } else {
            preset = PresetCapture.capture(manager.newId(), name, menu, groups, registries, now);
            manager.add(preset);
        }
        Sounds.playCustomIfEnabled();
        if (manager.settings().toastOnSave) PresetToast.showSaved(preset.name());
        return preset;
    }

    /** Plans (without executing) the click sequence to load {@code preset} into {@code screen}. */
    public MovePlan plan(class_465<?> screen, Preset preset) {
        class_7225.class_7874 registries = registries(class_310.method_1551());
        if (registries == null) return null;
        boolean dropUnreferenced = manager.settings().discardItemsNotInPreset;
        PlanRequest request = LoadPlanner.buildRequest(
                screen.method_17577(), preset, registries, dropUnreferenced);
        return ClientSortPlanner.plan(request);
    }

    /** {@link #loadPreset(class_465, Preset, Runnable)} with no completion callback. */
    public boolean loadPreset(class_465<?> screen, Preset preset) {
        return loadPreset(screen, preset, null);
    }

    /**
     * Execute {@code preset} into {@code screen}'s inventory. The optional
     * {@code afterComplete} runs once the load (and any verify-after-settle repairs) finishes.
     *
     * <p>Outside creative mode the plan is replayed as container clicks through the
     * {@link InteractionQueue}, so {@code screen} is required and the cursor must be empty.
     * In creative mode each captured slot is set directly instead, and the verify-after-settle
     * step is skipped.
     */
    public boolean loadPreset(class_465<?> screen, Preset preset, Runnable afterComplete) {
        if (preset == null) return false;
        if (queue.isActive()) {
            InventoryPresets.LOGGER.warn("Cannot load: a load is already in progress");
            return false;
        }
        // Drop any verify pass still pending from an earlier load.
        this.verifyJob = null;
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) {
            InventoryPresets.LOGGER.warn("Cannot load preset: no player");
            return false;
        }
        class_7225.class_7874 registries = registries(mc);
        if (registries == null) {
            InventoryPresets.LOGGER.warn("Cannot load preset: no world loaded");
            return false;
        }
        if (mc.field_1724.method_56992()) return loadCreative(preset, registries, afterComplete);
        if (screen == null) {
            InventoryPresets.LOGGER.warn("Cannot load preset: no inventory screen (survival load needs one)");
            return false;
        }

        // A non-empty carried (cursor) stack would throw off the planned clicks.
        if (!screen.method_17577().method_34255().method_7960()) {
            InventoryPresets.LOGGER.warn("Load refused: an item is being carried on the cursor; place it down first");
            return false;
        }

        MovePlan plan = plan(screen, preset);
        if (plan == null) {
            InventoryPresets.LOGGER.warn("Cannot load preset: no world loaded");
            return false;
        }
        for (String warning : plan.warnings()) {
            InventoryPresets.LOGGER.warn("Load: {}", warning);
        }
        InventoryPresets.LOGGER.info("Loading preset '{}': {} filled, {} missing, {} relocated, {} click(s)",
                preset.name(), plan.filled(), plan.missing(), plan.vacated(), plan.clicks().size());

        // Off-hand diagnostics: log whether the preset wants an off-hand item and whether the
        // plan contains a non-drop click on the off-hand slot.
        StoredStack offhand = preset.slot(new SlotKey(SlotGroup.OFFHAND, 0));
        boolean offhandWanted = preset.capturedGroups().contains(SlotGroup.OFFHAND)
                && offhand != null && !offhand.isEmpty();
        int offhandIndex = MenuLayout.menuIndex(SlotGroup.OFFHAND, 0);
        boolean offhandActed = plan.clicks().stream()
                .anyMatch(c -> c.menuIndex() == offhandIndex && !c.drop());
        InventoryPresets.LOGGER.info("Load '{}' off-hand: wanted={}, plannedClick={}",
                preset.name(), offhandWanted, offhandActed);

        queue.start(plan.clicks(), screen,
                () -> verifyJob = new VerifyJob(screen, preset, afterComplete, MAX_REPAIRS));
        return true;
    }

    /**
     * Creative-mode load: overwrite each captured slot that differs with the preset's exact
     * stack through the creative slot path, then send a full content sync.
     */
    private boolean loadCreative(Preset preset, class_7225.class_7874 registries, Runnable afterComplete) {
        class_310 mc = class_310.method_1551();
        class_1723 menu = mc.field_1724.field_7498;
        // Resolve the target stacks up front so the per-slot actions are pure set+send.
        // Only slots whose current stack differs get an action.
        List<Runnable> actions = new ArrayList<>();
        for (SlotGroup group : preset.capturedGroups()) {
            for (int i = 0; i < group.size(); i++) {
                StoredStack stored = preset.slot(new SlotKey(group, i));
                if (stored == null) continue; // never captured: leave the live slot alone
                int menuIdx = MenuLayout.menuIndex(group, i);
                class_1799 want;
                if (stored.isEmpty()) {
                    want = class_1799.field_8037;
                } else {
                    try {
                        want = PresetCodec.decode(stored.data(), registries);
                    } catch (PresetParseException e) {
                        InventoryPresets.LOGGER.warn("Load: skipping slot {} (stored item no longer parses): {}",
                                menuIdx, e.getMessage());
                        continue;
                    }
                }
                if (!class_1799.method_7973(menu.method_7611(menuIdx).method_7677(), want)) {
                    class_1799 stack = want;
                    actions.add(() -> {
                        class_310 client = class_310.method_1551();
                        // Update the local slot, then send the stack to the server.
                        client.field_1724.field_7498.method_7611(menuIdx).method_7673(stack.method_7972());
                        client.field_1761.method_2909(stack.method_7972(), menuIdx);
                    });
                }
            }
        }
        Runnable onComplete = completion(preset, afterComplete);
        if (actions.isEmpty()) {
            onComplete.run();
            return true;
        }
        // Final action: sync the whole inventory menu once all slots are written.
        actions.add(() -> {
            class_310 client = class_310.method_1551();
            if (client.field_1724 != null) client.field_1724.field_7498.method_7623();
        });
        InventoryPresets.LOGGER.info("Loading preset '{}' (creative exact restore): {} slot(s)",
                preset.name(), actions.size() - 1);
        queue.startCreativeActions(actions, onComplete);
        return true;
    }

    /** Materialize the post-load follow-up callback: mark used, sound, toast, caller-then. */
    private Runnable completion(Preset preset, Runnable afterComplete) {
        return () -> {
            manager.markUsed(preset);
            Sounds.playCustomIfEnabled();
            if (manager.settings().toastOnLoad) PresetToast.showLoaded(preset.name());
            if (afterComplete != null) afterComplete.run();
        };
    }

    private static class_7225.class_7874 registries(class_310 mc) {
        return mc.field_1687 == null ? null : mc.field_1687.method_30349();
    }
}
