package com.example.inventorypresets.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;

/** One string per JSON value, whatever the order of its object keys. */
public final class JsonCanon {

    private JsonCanon() {
    }

    /** Serialises {@code json} with object keys sorted at every depth; arrays keep their order. */
    public static String canonical(JsonObject json) {
        return sorted(json).toString();
    }

    private static JsonElement sorted(JsonElement el) {
        if (el.isJsonObject()) {
            Map<String, JsonElement> keys = new TreeMap<>(el.getAsJsonObject().asMap());
            JsonObject out = new JsonObject();
            keys.forEach((k, v) -> out.add(k, sorted(v)));
            return out;
        }
        if (el.isJsonArray()) {
            JsonArray out = new JsonArray();
            el.getAsJsonArray().forEach(v -> out.add(sorted(v)));
            return out;
        }
        return el;
    }
}
