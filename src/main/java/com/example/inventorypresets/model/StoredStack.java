package com.example.inventorypresets.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Objects;

/**
 * A captured slot. {@link #empty()} denotes an explicitly-empty slot in the
 * preset. A non-empty stack carries the item stack codec's JSON form.
 */
public final class StoredStack {

    private static final StoredStack EMPTY = new StoredStack(null);

    private final JsonElement data;

    private StoredStack(JsonElement data) {
        this.data = data;
    }

    public static StoredStack empty() {
        return EMPTY;
    }

    public static StoredStack of(JsonElement codecJson) {
        return new StoredStack(Objects.requireNonNull(codecJson, "codecJson"));
    }

    public boolean isEmpty() {
        return data == null;
    }

    /** May be {@code null} when this represents an empty slot. */
    public JsonElement data() {
        return data;
    }

    /** Shorthand for {@code data().id} — null when empty or malformed. */
    public String itemId() {
        if (data == null || !data.isJsonObject()) return null;
        JsonObject obj = data.getAsJsonObject();
        JsonElement id = obj.get("id");
        return id != null && id.isJsonPrimitive() ? id.getAsString() : null;
    }

    /** Returns the components sub-object, or null if absent. */
    public JsonElement components() {
        if (data == null || !data.isJsonObject()) return null;
        return data.getAsJsonObject().get("components");
    }
}
