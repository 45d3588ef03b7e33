package com.example.inventorypresets.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.inventorypresets.config.Settings;
import com.example.inventorypresets.model.Preset;
import com.example.inventorypresets.model.SlotGroup;
import com.example.inventorypresets.model.SlotKey;
import com.example.inventorypresets.model.StoredStack;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Tests the preset, index and settings stores against files in a fresh temporary directory per
 * test, plus the JSON parsing of presets and slot keys. It covers round trips, files that are bad
 * or duplicated, fallback to defaults, and how the index keeps its lists and pointers in step.
 */
class PresetStoreTest {
    @TempDir
    Path dir;

    /**
     * The components object lists y before x. A round trip must still produce the same serialised
     * JSON.
     */
    static Preset preset(String id) {
        Map<SlotKey, StoredStack> slots = new LinkedHashMap<>();
        slots.put(new SlotKey(SlotGroup.HOTBAR, 0), StoredStack.of(JsonParser.parseString(
                "{\"id\":\"minecraft:stone\",\"count\":32,\"components\":{\"a\":{\"y\":1,\"x\":2}}}")));
        slots.put(new SlotKey(SlotGroup.HOTBAR, 1), StoredStack.empty());
        return new Preset(id, "Name " + id, 10L, 20L, EnumSet.of(SlotGroup.HOTBAR), slots);
    }

    void write(String file, String json) throws Exception {
        Files.createDirectories(dir.resolve("presets"));
        Files.writeString(dir.resolve(file), json);
    }

    @Test
    void savedPresetReadsBackEqual() throws Exception {
        PresetStore store = new PresetStore(dir);
        Preset saved = preset("p1");
        store.savePreset(saved);
        Preset read = store.loadAllPresets().get("p1");
        // Compares the serialised forms rather than the objects, then checks the slot keys
        // separately.
        assertEquals(PresetJson.toJson(saved), PresetJson.toJson(read));
        assertEquals(saved.slots().keySet(), read.slots().keySet());
    }

    @Test
    void badFilesAreQuarantinedAndDuplicatesKeepTheFirst() throws Exception {
        // Three files are rejected: one with schema 2, one that is not JSON, one with no id. Both
        // d and e declare the id "dup".
        write("presets/a.json", "{\"schema\":2,\"id\":\"new\"}");
        write("presets/b.json", "{not json");
        write("presets/c.json", "{\"schema\":1,\"name\":\"no id\"}");
        write("presets/d.json", "{\"id\":\"dup\",\"name\":\"first\"}");
        write("presets/e.json", "{\"id\":\"dup\",\"name\":\"second\"}");
        Map<String, Preset> loaded = new PresetStore(dir).loadAllPresets();
        // Only d's "dup" survives, because the first file read wins. e is neither loaded nor
        // counted among the three quarantined files. d is accepted even though it declares no
        // schema.
        assertEquals(Set.of("dup"), loaded.keySet());
        assertEquals("first", loaded.get("dup").name());
        try (Stream<Path> q = Files.list(dir.resolve("quarantine"))) {
            assertEquals(3, q.count());
        }
        assertFalse(Files.exists(dir.resolve("presets/a.json")));
        assertThrows(PresetParseException.class, () -> PresetJson.fromJson(JsonParser.parseString("[]")));
    }

    @Test
    void malformedSlotKeysAndGroupsAreSkipped() throws Exception {
        // Of the two listed groups and one number, only MAIN is kept. Of the seven slot entries,
        // only MAIN:0 and OFFHAND:0 remain. OFFHAND:0 survives although OFFHAND is not a captured
        // group, so slot keys are not filtered by group here.
        Preset p = PresetJson.fromJson(JsonParser.parseString("{\"id\":\"x\",\"groups\":[\"MAIN\",\"BOGUS\",3],"
                + "\"slots\":{\"MAIN:0\":{\"empty\":true},\"MAIN:27\":{},\"HOTBAR:x\":{},\"main:1\":{},\":1\":{},"
                + "\"MAIN:2\":5,\"OFFHAND:0\":{\"item\":{\"id\":\"minecraft:shield\"}}}}"));
        assertEquals(EnumSet.of(SlotGroup.MAIN), p.capturedGroups());
        assertEquals(Set.of(new SlotKey(SlotGroup.MAIN, 0), new SlotKey(SlotGroup.OFFHAND, 0)), p.slots().keySet());
        assertTrue(p.slot(new SlotKey(SlotGroup.MAIN, 0)).isEmpty());
        // With no name given, the name falls back to the id.
        assertEquals("x", p.name());
        // ARMOR accepts index 3 but rejects 4, and rejects a missing index.
        assertNull(SlotKey.parse("ARMOR:4"));
        assertNull(SlotKey.parse("ARMOR:"));
        assertEquals(new SlotKey(SlotGroup.ARMOR, 3), SlotKey.parse("ARMOR:3"));
    }

    @Test
    void brokenIndexAndSettingsFallBackToDefaults() throws Exception {
        write("index.json", "[1,2]");
        write("settings.json", "{\"captureArmor\":");
        // An index file holding an array gives an index with no active id. Truncated settings give
        // all defaults, where captureArmor is false and captureMain is true.
        assertNull(new PresetStore(dir).loadIndex().activeId());
        Settings s = new SettingsStore(dir).load();
        assertFalse(s.captureArmor);
        assertTrue(s.captureMain);

        // A partly valid file keeps captureArmor true, while the non-boolean toastOnSave ends up
        // false.
        write("settings.json", "{\"captureArmor\":true,\"toastOnSave\":\"nope\"}");
        s = new SettingsStore(dir).load();
        assertTrue(s.captureArmor);
        assertFalse(s.toastOnSave);
        s.singlePresetMode = true;
        new SettingsStore(dir).save(s);
        assertTrue(new SettingsStore(dir).load().singlePresetMode);
    }

    @Test
    void indexKeepsMruOrderAndPointersInStep() throws Exception {
        // Trace: mru starts a,b,c and order c,b,a. touch c moves c to the front of mru, giving
        // c,a,b. addToOrder skips a, which is already present, and appends d, giving c,b,a,d.
        PresetIndex index = new PresetIndex("b", List.of("a", "b", "c"), List.of("c", "b", "a"));
        index.setSingleModeTargetId("c");
        index.touch("c");
        index.addToOrder("a");
        index.addToOrder("d");
        assertEquals(List.of("c", "a", "b"), index.mru());
        assertEquals(List.of("c", "b", "a", "d"), index.order());
        // Removing b clears activeId, which was b. retainAll of a and d then trims mru to a and
        // order to a,d, and drops c as the single-mode target.
        index.remove("b");
        assertNull(index.activeId());
        index.retainAll(Set.of("a", "d"));
        assertEquals(List.of("a"), index.mru());
        assertEquals(List.of("a", "d"), index.order());
        assertNull(index.singleModeTargetId());

        PresetStore store = new PresetStore(dir);
        index.setActiveId("a");
        store.saveIndex(index);
        PresetIndex read = store.loadIndex();
        // After the save and reload, mostRecent is the head of mru, which is a.
        assertEquals("a", read.mostRecent());
        assertEquals(List.of("a", "d"), read.order());
        assertEquals("a", read.activeId());
    }
}
