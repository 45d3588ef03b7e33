/*
 * Persists the Settings flags as a pretty-printed JSON object in settings.json under the given
 * base directory. load starts from a fresh Settings and overwrites only the keys present as JSON
 * primitives, so missing or malformed fields keep their defaults. Read and parse failures are
 * logged instead of thrown. save writes every flag plus a schema number and lets IO errors reach
 * the caller.
 */
package com.example.inventorypresets.persistence;

import com.example.inventorypresets.InventoryPresets;
import com.example.inventorypresets.config.Settings;
import com.example.inventorypresets.util.AtomicFiles;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** Reads and writes {@code settings.json}; tolerant of missing / partial fields. */
public final class SettingsStore {
    /**
     * Disabling HTML escaping keeps characters such as < and = literal in the written file.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private final Path file;

    public SettingsStore(Path baseDir) {
        this.file = baseDir.resolve("settings.json");
    }

    public Settings load() {
        Settings s = new Settings();
        // A missing file, or a directory at that path, yields the defaults without any warning.
        if (!Files.isRegularFile(file)) return s;
        try {
            JsonElement root = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8));
            // A well-formed document whose root is an array or primitive is also ignored.
            if (!root.isJsonObject()) return s;
            JsonObject o = root.getAsJsonObject();
            s.captureMain = bool(o, "captureMain", s.captureMain);
            s.captureHotbar = bool(o, "captureHotbar", s.captureHotbar);
            s.captureArmor = bool(o, "captureArmor", s.captureArmor);
            s.captureOffhand = bool(o, "captureOffhand", s.captureOffhand);
            s.toastOnSave = bool(o, "toastOnSave", s.toastOnSave);
            s.toastOnLoad = bool(o, "toastOnLoad", s.toastOnLoad);
            s.discardItemsNotInPreset =
                    bool(o, "discardItemsNotInPreset", s.discardItemsNotInPreset);
            s.singlePresetMode = bool(o, "singlePresetMode", s.singlePresetMode);
            s.customClickSound = bool(o, "customClickSound", s.customClickSound);
        } catch (JsonParseException | IOException e) {
            InventoryPresets.LOGGER.warn("Could not read settings.json ({}); using defaults", e.getMessage());
        }
        return s;
    }

    public void save(Settings s) throws IOException {
        JsonObject o = new JsonObject();
        // The schema number is written here, but load never reads it back.
        o.addProperty("schema", Settings.SCHEMA);
        o.addProperty("captureMain", s.captureMain);
        o.addProperty("captureHotbar", s.captureHotbar);
        o.addProperty("captureArmor", s.captureArmor);
        o.addProperty("captureOffhand", s.captureOffhand);
        o.addProperty("toastOnSave", s.toastOnSave);
        o.addProperty("toastOnLoad", s.toastOnLoad);
        o.addProperty("discardItemsNotInPreset", s.discardItemsNotInPreset);
        o.addProperty("singlePresetMode", s.singlePresetMode);
        o.addProperty("customClickSound", s.customClickSound);
        AtomicFiles.writeString(file, GSON.toJson(o));
    }

    private static boolean bool(JsonObject o, String key, boolean def) {
        JsonElement el = o.get(key);
        // A JSON null, object or array keeps the default; a string primitive goes through Gson's
        // boolean parsing, so "true" reads as true while other strings and numbers read as false.
        return el != null && el.isJsonPrimitive() ? el.getAsBoolean() : def;
    }
}
