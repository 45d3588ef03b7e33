/*
 * Exercises PresetManager over a temporary directory, loading a fresh instance to prove that
 * order, edits, the active preset and last-used times reach disk. The other tests cover
 * single-preset mode, where the active id moves into a separate pin and back, including deleting
 * the pinned preset and switching the mode on load through settings.json.
 */
package com.example.inventorypresets.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.inventorypresets.model.Preset;
import com.example.inventorypresets.model.SlotGroup;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PresetManagerTest {
    @TempDir
    Path dir;

    /**
     * Each call makes a new manager over the same directory, so a later call sees only what
     * earlier ones persisted.
     */
    PresetManager loaded() {
        PresetManager m = new PresetManager(dir);
        m.loadFromDisk();
        return m;
    }

    /**
     * Both timestamps are 1, so markUsed must raise lastUsedEpochMs above that.
     */
    static Preset preset(String id) {
        return new Preset(id, "P " + id, 1L, 1L, EnumSet.of(SlotGroup.MAIN), Map.of());
    }

    static List<String> ids(PresetManager m) {
        return m.presets().stream().map(Preset::id).toList();
    }

    @Test
    void addOverwriteRenameReorderAndDeletePersist() throws Exception {
        PresetManager m = loaded();
        m.add(preset("a"));
        m.add(preset("b"));
        m.add(preset("c"));
        // The last preset added becomes the active one.
        assertEquals("c", m.activeId());
        // Moving index 2 to 0 gives c, a, b. The next three calls leave that order unchanged: two
        // are out of range and one moves to the same index.
        m.reorder(2, 0);
        m.reorder(0, 3);
        m.reorder(-1, 0);
        m.reorder(1, 1);
        assertEquals(List.of("c", "a", "b"), ids(m));
        m.overwrite(new Preset("a", "P a", 1L, 1L, EnumSet.of(SlotGroup.HOTBAR), Map.of()));
        m.rename(m.get("b"), "Renamed");
        m.setActive("a");
        m.markUsed(m.get("b"));
        m.delete("c");
        assertFalse(Files.exists(dir.resolve("presets/c.json")));

        PresetManager again = loaded();
        assertEquals(List.of("a", "b"), ids(again));
        assertEquals(EnumSet.of(SlotGroup.HOTBAR), again.get("a").capturedGroups());
        assertEquals("Renamed", again.get("b").name());
        assertEquals("a", again.activeId());
        assertEquals("b", again.mostRecent().id());
        assertTrue(again.get("b").lastUsedEpochMs() > 1L);
    }

    @Test
    void singlePresetModeCarriesThePinBothWays() {
        PresetManager m = loaded();
        m.add(preset("a"));
        m.add(preset("b"));
        m.setActive("a");
        // Turning the mode on moves the active id into the pin, so activeId reads null while
        // selectedPreset resolves to a.
        m.setSinglePresetMode(true);
        assertNull(m.activeId());
        assertEquals("a", m.selectedPreset().id());
        m.setSinglePresetMode(false);
        assertEquals("a", m.activeId());
        assertNull(m.singleModeTargetId());

        m.setSinglePresetMode(true);
        // Turning the mode on made the active a the pin again, so deleting a leaves nothing
        // selected. addPinned then pins p without making it active and appends it after b.
        m.delete("a");
        assertNull(m.selectedPreset());
        m.addPinned(preset("p"));
        assertNull(m.activeId());
        assertEquals("p", m.singleModeTargetId());
        assertEquals(List.of("b", "p"), ids(m));
    }

    @Test
    void loadingInSinglePresetModeTurnsTheActivePresetIntoThePin() throws Exception {
        PresetManager m = loaded();
        m.add(preset("a"));
        // Loading with the mode on turns the saved active preset a into the pin.
        Files.writeString(dir.resolve("settings.json"), "{\"singlePresetMode\":true}");
        PresetManager single = loaded();
        assertNull(single.activeId());
        assertEquals("a", single.singleModeTarget().id());

        Files.writeString(dir.resolve("settings.json"), "{\"singlePresetMode\":false}");
        single.setActive(null);
        PresetManager off = loaded();
        assertNull(off.singleModeTargetId());
    }
}
