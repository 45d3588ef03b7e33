package com.example.inventorypresets.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.inventorypresets.model.Preset;
import com.example.inventorypresets.model.SlotGroup;
import com.example.inventorypresets.model.SlotKey;
import com.example.inventorypresets.model.StoredStack;
import com.google.gson.JsonParser;

import java.nio.file.Path;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PresetStoreTest {
    @TempDir
    Path dir;

    static Preset preset(String id) {
        Map<SlotKey, StoredStack> slots = new LinkedHashMap<>();
        slots.put(new SlotKey(SlotGroup.HOTBAR, 0), StoredStack.of(JsonParser.parseString(
                "{\"id\":\"minecraft:stone\",\"count\":32,\"components\":{\"a\":{\"y\":1,\"x\":2}}}")));
        slots.put(new SlotKey(SlotGroup.HOTBAR, 1), StoredStack.empty());
        return new Preset(id, "Name " + id, 10L, 20L, EnumSet.of(SlotGroup.HOTBAR), slots);
    }

    @Test
    void savedPresetReadsBackEqual() throws Exception {
        PresetStore store = new PresetStore(dir);
        Preset saved = preset("p1");
        store.savePreset(saved);
        Preset read = store.loadAllPresets().get("p1");
        assertEquals(PresetJson.toJson(saved), PresetJson.toJson(read));
        assertEquals(saved.slots().keySet(), read.slots().keySet());
    }
}
