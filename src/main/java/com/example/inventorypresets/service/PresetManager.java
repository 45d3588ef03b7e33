package com.example.inventorypresets.service;

import com.example.inventorypresets.InventoryPresets;
import com.example.inventorypresets.config.Settings;
import com.example.inventorypresets.model.Preset;
import com.example.inventorypresets.persistence.PresetIndex;
import com.example.inventorypresets.persistence.PresetStore;
import com.example.inventorypresets.persistence.SettingsStore;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Single source of truth for presets in memory. Disk mutation goes through
 * {@link PresetStore}; this class decides which presets exist, which one is active, and the
 * order they are listed in.
 */
public final class PresetManager {

    private final PresetStore store;
    private final SettingsStore settingsStore;

    private final Map<String, Preset> presets = new LinkedHashMap<>();
    private PresetIndex index = new PresetIndex();
    private Settings settings = new Settings();

    public PresetManager(Path baseDir) {
        this.store = new PresetStore(baseDir);
        this.settingsStore = new SettingsStore(baseDir);
    }

    public void loadFromDisk() {
        try {
            store.ensureDirs();
        } catch (IOException e) {
            InventoryPresets.LOGGER.error("Could not create preset directory", e);
        }
        presets.clear();
        presets.putAll(store.loadAllPresets());
        this.index = store.loadIndex();
        index.retainAll(presets.keySet());
        // Backfill stable ordering for ids that aren't in it yet.
        for (String id : presets.keySet()) index.addToOrder(id);
        this.settings = settingsStore.load();
        reconcileSingleMode();
    }

    /**
     * Keeps {@code activeId} and {@code singleModeTargetId} consistent with the current mode:
     * in single-preset mode the active id is carried over to the target (if none is set) and
     * cleared; otherwise any leftover target id is cleared.
     */
    private void reconcileSingleMode() {
        if (settings.singlePresetMode) {
            if (index.singleModeTargetId() == null) index.setSingleModeTargetId(index.activeId());
            index.setActiveId(null);
        } else if (index.singleModeTargetId() != null) {
            index.setSingleModeTargetId(null);
        }
    }

    public Settings settings() {
        return settings;
    }

    public void saveSettings() {
        try {
            settingsStore.save(settings);
        } catch (IOException e) {
            InventoryPresets.LOGGER.error("Failed to save settings", e);
        }
    }

    public List<Preset> presets() {
        List<Preset> ordered = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (String id : index.order()) {
            Preset p = presets.get(id);
            if (p != null && seen.add(id)) ordered.add(p);
        }
        // Catch any preset that somehow missed the order list (defensive).
        for (Map.Entry<String, Preset> e : presets.entrySet()) {
            if (seen.add(e.getKey())) ordered.add(e.getValue());
        }
        return ordered;
    }

    /** Move the preset currently at {@code from} to {@code to} and persist the new order. */
    public void reorder(int from, int to) {
        List<String> ids = new ArrayList<>();
        for (Preset p : presets()) ids.add(p.id());
        if (from < 0 || from >= ids.size() || to < 0 || to >= ids.size() || from == to) {
            return;
        }
        String moved = ids.remove(from);
        ids.add(to, moved);
        index.setOrder(ids);
        saveIndex();
        InventoryPresets.LOGGER.info("Reordered preset {} from {} to {}", moved, from, to);
    }

    public boolean hasAny() {
        return !presets.isEmpty();
    }

    public Preset get(String id) {
        return presets.get(id);
    }

    public Preset active() {
        return index.activeId() == null ? null : presets.get(index.activeId());
    }

    /** The most recently saved/loaded preset by id. */
    public Preset mostRecent() {
        String id = index.mostRecent();
        return id == null ? null : presets.get(id);
    }

    public String activeId() {
        return index.activeId();
    }

    public String singleModeTargetId() {
        return index.singleModeTargetId();
    }

    /** The preset single-preset mode is pinned to, or null when none exists yet (or off). */
    public Preset singleModeTarget() {
        String id = index.singleModeTargetId();
        return id == null ? null : presets.get(id);
    }

    /** The pinned preset in single-preset mode if there is one, otherwise the active preset. */
    public Preset selectedPreset() {
        if (settings.singlePresetMode) {
            Preset pinned = singleModeTarget();
            if (pinned != null) return pinned;
        }
        return active();
    }

    /**
     * Turn single-preset mode on or off, carrying the pin across so the selection is preserved: on, the
     * active pin becomes the singular target (clearing active); off, the target returns as the active
     * pin so the same preset stays selected. Does nothing if the mode is unchanged.
     */
    public void setSinglePresetMode(boolean on) {
        if (settings.singlePresetMode == on) return;
        settings.singlePresetMode = on;
        if (on) {
            index.setSingleModeTargetId(index.activeId());
            index.setActiveId(null);
        } else {
            index.setActiveId(index.singleModeTargetId());
            index.setSingleModeTargetId(null);
        }
        saveIndex();
        saveSettings();
        InventoryPresets.LOGGER.info("Single-preset mode {} (pinned target={})", on ? "enabled" : "disabled", index.singleModeTargetId());
    }

    /** Persist a freshly captured preset and make it active. */
    public void add(Preset preset) {
        presets.put(preset.id(), preset);
        persist(preset);
        index.touch(preset.id());
        index.addToOrder(preset.id());
        index.setActiveId(preset.id());
        saveIndex();
        InventoryPresets.LOGGER.info("Saved preset '{}' ({})", preset.name(), preset.id());
    }

    /**
     * Replace an existing preset's contents while keeping its id/name/order.
     * Used in single-preset mode so a re-save overwrites the one preset instead of adding.
     */
    public void overwrite(Preset preset) {
        presets.put(preset.id(), preset);
        persist(preset);
        index.touch(preset.id());
        saveIndex();
        InventoryPresets.LOGGER.info("Overwrote preset '{}' ({})", preset.name(), preset.id());
    }

    /**
     * Add a preset as the single-preset-mode target without touching {@code activeId}
     * (which is null in this mode). Used for the first save of the single preset.
     */
    public void addPinned(Preset preset) {
        presets.put(preset.id(), preset);
        persist(preset);
        index.touch(preset.id());
        index.addToOrder(preset.id());
        index.setSingleModeTargetId(preset.id());
        saveIndex();
        InventoryPresets.LOGGER.info("Saved preset '{}' ({}) as single-preset-mode target", preset.name(), preset.id());
    }

    /**
     * Stamp the preset as just-used without changing the active selection: touches the index,
     * updates the preset's last-used time and persists both.
     */
    public void markUsed(Preset preset) {
        index.touch(preset.id());
        preset.setLastUsedEpochMs(System.currentTimeMillis());
        persist(preset);
        saveIndex();
    }

    /** Select a preset as active and save the index; the preset file is not rewritten. */
    public void setActive(String id) {
        index.setActiveId(id);
        saveIndex();
    }

    /** Persist in-place edits of a preset to disk. */
    public void update(Preset preset) {
        persist(preset);
        InventoryPresets.LOGGER.info("Updated preset '{}' ({})", preset.name(), preset.id());
    }

    /** Rename a preset and persist it. */
    public void rename(Preset preset, String newName) {
        preset.setName(newName);
        persist(preset);
        InventoryPresets.LOGGER.info("Renamed preset {} to '{}'", preset.id(), newName);
    }

    public void delete(String id) {
        Preset removed = presets.remove(id);
        index.remove(id);
        try {
            store.deletePreset(id);
        } catch (IOException e) {
            InventoryPresets.LOGGER.error("Failed to delete preset file {}", id, e);
        }
        saveIndex();
        if (removed != null) {
            InventoryPresets.LOGGER.info("Deleted preset '{}' ({})", removed.name(), id);
        }
    }

    /** Unique id for a freshly captured preset. */
    public String newId() {
        String id;
        do {
            // Short id from a random UUID; retry on the unlikely collision with an existing preset.
            id = UUID.randomUUID().toString().substring(0, 8);
        } while (presets.containsKey(id));
        return id;
    }

    private void persist(Preset preset) {
        try {
            store.savePreset(preset);
        } catch (IOException e) {
            InventoryPresets.LOGGER.error("Failed to save preset {}", preset.id(), e);
        }
    }

    private void saveIndex() {
        try {
            store.saveIndex(index);
        } catch (IOException e) {
            InventoryPresets.LOGGER.error("Failed to save preset index", e);
        }
    }
}
