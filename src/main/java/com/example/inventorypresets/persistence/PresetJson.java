/*
 * Converts a Preset to and from the JSON object kept in each preset file. toJson writes the header
 * fields, the captured group names and one object per slot keyed by the slot key's serialized
 * form. fromJson reverses this and throws PresetParseException only for a non-object root, a
 * schema above Preset.SCHEMA or a missing id. Unknown group names and bad slot entries are logged
 * and skipped, so the rest of the preset still loads.
 */
package com.example.inventorypresets.persistence;

import com.example.inventorypresets.InventoryPresets;
import com.example.inventorypresets.model.Preset;
import com.example.inventorypresets.model.SlotGroup;
import com.example.inventorypresets.model.SlotKey;
import com.example.inventorypresets.model.StoredStack;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Serialisers between {@link Preset} and the on-disk JSON schema. The file
 * format is versioned via {@code "schema": 1}; newer schemas are rejected.
 */
public final class PresetJson {

    private PresetJson() {}

    public static JsonObject toJson(Preset preset) {
        JsonObject root = new JsonObject();
        // The schema written is always the current Preset.SCHEMA, so files written here pass the
        // version check in fromJson.
        root.addProperty("schema", Preset.SCHEMA);
        root.addProperty("id", preset.id());
        root.addProperty("name", preset.name());
        root.addProperty("created", preset.createdEpochMs());
        root.addProperty("lastUsed", preset.lastUsedEpochMs());

        JsonArray groups = new JsonArray();
        for (SlotGroup g : preset.capturedGroups()) groups.add(g.name());
        root.add("groups", groups);

        JsonObject slots = new JsonObject();
        for (var e : preset.slots().entrySet()) {
            JsonObject slot = new JsonObject();
            StoredStack s = e.getValue();
            // A null or empty StoredStack is written as {"empty": true}; fromJson turns any slot
            // object without an "item" key back into StoredStack.empty(), so the two round-trip.
            if (s == null || s.isEmpty()) {
                slot.addProperty("empty", true);
            } else {
                slot.add("item", s.data());
            }
            // Keys come from SlotKey.serialize and must be accepted by SlotKey.parse on read,
            // otherwise the slot is dropped with a warning when the file is loaded.
            slots.add(e.getKey().serialize(), slot);
        }
        root.add("slots", slots);

        return root;
    }

    public static Preset fromJson(JsonElement rootElement) throws PresetParseException {
        if (rootElement == null || !rootElement.isJsonObject()) {
            throw new PresetParseException("preset root is not a JSON object");
        }
        JsonObject root = rootElement.getAsJsonObject();
        // A missing or non-numeric schema reads as 0, which is not above the supported version, so
        // such files are still accepted; for example "schema": "abc" becomes 0.
        int schema = getInt(root, "schema", 0);
        if (schema > Preset.SCHEMA) {
            throw new PresetParseException(
                    "preset schema " + schema + " is newer than supported " + Preset.SCHEMA);
        }

        String id = getString(root, "id");
        if (id == null || id.isEmpty()) {
            throw new PresetParseException("preset is missing an id");
        }
        String name = getString(root, "name");
        // A missing or non-primitive name falls back to the id, so the preset still has a display
        // label.
        if (name == null) name = id;

        long created = getLong(root, "created", 0L);
        // lastUsed defaults to created, and created defaults to 0, so a file with neither field
        // gets 0 for both.
        long lastUsed = getLong(root, "lastUsed", created);

        // EnumSet keeps one entry per group in declaration order, so duplicate names in the array
        // collapse into one.
        EnumSet<SlotGroup> groups = EnumSet.noneOf(SlotGroup.class);
        if (root.has("groups") && root.get("groups").isJsonArray()) {
            for (JsonElement g : root.getAsJsonArray("groups")) {
                try {
                    // getAsString fails for non-string elements, and valueOf fails for names that
                    // are not SlotGroup constants; the caught exceptions cover both, so an entry
                    // such as "LEGS" is logged and skipped.
                    groups.add(SlotGroup.valueOf(g.getAsString()));
                } catch (IllegalArgumentException | IllegalStateException | UnsupportedOperationException ex) {
                    InventoryPresets.LOGGER.warn(
                            "Skipping unknown slot group '{}' in preset {}", g, id);
                }
            }
        }

        // LinkedHashMap keeps the slots in the order they appear in the file.
        Map<SlotKey, StoredStack> slots = new LinkedHashMap<>();
        if (root.has("slots") && root.get("slots").isJsonObject()) {
            for (var e : root.getAsJsonObject("slots").entrySet()) {
                SlotKey key = SlotKey.parse(e.getKey());
                if (key == null) {
                    InventoryPresets.LOGGER.warn(
                            "Skipping malformed slot key '{}' in preset {}", e.getKey(), id);
                    continue;
                }
                if (!e.getValue().isJsonObject()) {
                    InventoryPresets.LOGGER.warn(
                            "Skipping non-object slot '{}' in preset {}", e.getKey(), id);
                    continue;
                }
                JsonObject slot = e.getValue().getAsJsonObject();
                if (slot.has("item")) {
                    slots.put(key, StoredStack.of(slot.get("item")));
                } else {
                    // {"empty": true} or any object without an item -> explicit empty.
                    slots.put(key, StoredStack.empty());
                }
            }
        }

        return new Preset(id, name, created, lastUsed, groups, slots);
    }

    private static String getString(JsonObject obj, String key) {
        JsonElement el = obj.get(key);
        // Objects, arrays and JSON null yield null here rather than throwing.
        return el != null && el.isJsonPrimitive() ? el.getAsString() : null;
    }

    private static int getInt(JsonObject obj, String key, int def) {
        JsonElement el = obj.get(key);
        try {
            // A string that does not parse as a number throws NumberFormatException and falls back
            // to def.
            return el != null && el.isJsonPrimitive() ? el.getAsInt() : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static long getLong(JsonObject obj, String key, long def) {
        JsonElement el = obj.get(key);
        try {
            return el != null && el.isJsonPrimitive() ? el.getAsLong() : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
