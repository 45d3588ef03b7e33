/*
 * Keeps presets on disk under a base directory, one JSON file per preset in presets/ plus a shared
 * index.json. Loading reads every .json file in name order, parses it through PresetJson, and
 * keeps the first preset seen for each id. Files that fail to parse are moved to quarantine/,
 * while files that cannot be read are only logged. The index is read leniently: any failure gives
 * an empty PresetIndex. Writes of both presets and the index go through AtomicFiles.writeString.
 */
package com.example.inventorypresets.persistence;

import com.example.inventorypresets.InventoryPresets;
import com.example.inventorypresets.model.Preset;
import com.example.inventorypresets.util.AtomicFiles;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Reads and writes the preset directory: one file per preset under
 * {@code presets/} and a single {@code index.json} carrying the MRU list,
 * display order and active-preset pointer. Malformed presets are moved to
 * {@code quarantine/} and skipped.
 */
public final class PresetStore {

    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    private final Path baseDir;
    private final Path presetsDir;
    private final Path indexFile;
    private final Path quarantineDir;

    /**
     * Only resolves paths; nothing touches the disk until a method runs.
     */
    public PresetStore(Path baseDir) {
        this.baseDir = baseDir;
        this.presetsDir = baseDir.resolve("presets");
        this.indexFile = baseDir.resolve("index.json");
        this.quarantineDir = baseDir.resolve("quarantine");
    }

    public Path baseDir() { return baseDir; }

    public void ensureDirs() throws IOException {
        // Creates presets/ along with any missing parents, including baseDir; quarantine/ is
        // created only when a file is moved there.
        Files.createDirectories(presetsDir);
    }

    // ------------------------------------------------------------------ presets

    /** Loads every preset on disk; malformed files are quarantined and skipped. */
    public Map<String, Preset> loadAllPresets() {
        Map<String, Preset> result = new LinkedHashMap<>();
        // A missing presets directory means no presets yet, not an error.
        if (!Files.isDirectory(presetsDir)) return result;

        List<Path> files = new ArrayList<>();
        try (Stream<Path> stream = Files.list(presetsDir)) {
            stream.filter(p -> p.getFileName().toString().endsWith(".json"))
                    .forEach(files::add);
        } catch (IOException e) {
            InventoryPresets.LOGGER.error("Failed to list presets directory {}", presetsDir, e);
            // If listing fails, no presets are returned at all and no file is moved.
            return result;
        }

        // Sort so duplicate-id collisions behave deterministically across runs.
        files.sort(Comparator.comparing(p -> p.getFileName().toString()));

        for (Path file : files) {
            try {
                String text = Files.readString(file, StandardCharsets.UTF_8);
                JsonElement root = JsonParser.parseString(text);
                Preset preset = PresetJson.fromJson(root);
                // With a duplicate id, the file earlier in name order wins; for example, if a.json
                // and b.json both hold id "x", a.json is kept and b.json stays on disk without
                // being quarantined.
                if (result.containsKey(preset.id())) {
                    InventoryPresets.LOGGER.warn("Duplicate preset id {} (file {}); keeping the first",
                            preset.id(), file.getFileName());
                    continue;
                }
                result.put(preset.id(), preset);
            } catch (JsonParseException | PresetParseException e) {
                // Syntax errors and rejections from fromJson move the file out of presets/, so
                // later loads no longer see it.
                quarantine(file, e.getMessage());
            } catch (IOException e) {
                // Read errors leave the file in place, so it is tried again on the next load.
                InventoryPresets.LOGGER.error("Failed to read preset file {}", file, e);
            }
        }
        InventoryPresets.LOGGER.info("Loaded {} preset(s) from {}", result.size(), presetsDir);
        return result;
    }

    public void savePreset(Preset preset) throws IOException {
        ensureDirs();
        // The file name comes from the preset id, not from the file the preset was loaded from, so
        // a preset loaded from a differently named file is written to a new <id>.json beside the
        // old one.
        Path file = presetsDir.resolve(preset.id() + ".json");
        AtomicFiles.writeString(file, GSON.toJson(PresetJson.toJson(preset)));
    }

    public boolean deletePreset(String id) throws IOException {
        // Returns false when no <id>.json exists; a preset kept under another file name is not
        // removed.
        return Files.deleteIfExists(presetsDir.resolve(id + ".json"));
    }

    // ------------------------------------------------------------------ index

    public PresetIndex loadIndex() {
        // A missing index is the normal first-run state and yields an empty index.
        if (!Files.isRegularFile(indexFile)) return new PresetIndex();
        try {
            String text = Files.readString(indexFile, StandardCharsets.UTF_8);
            JsonElement root = JsonParser.parseString(text);
            // A file whose top level is not an object is turned into a JsonParseException so it
            // takes the same fallback as a syntax error.
            if (!root.isJsonObject()) throw new JsonParseException("index is not an object");
            JsonObject obj = root.getAsJsonObject();
            String activeId = obj.has("activeId") && obj.get("activeId").isJsonPrimitive()
                    ? obj.get("activeId").getAsString() : null;
            List<String> mru = new ArrayList<>();
            if (obj.has("mru") && obj.get("mru").isJsonArray()) {
                for (JsonElement e : obj.getAsJsonArray("mru")) {
                    // Non-primitive entries in mru and order are skipped, and the schema field is
                    // not checked on read.
                    if (e.isJsonPrimitive()) mru.add(e.getAsString());
                }
            }
            List<String> order = new ArrayList<>();
            if (obj.has("order") && obj.get("order").isJsonArray()) {
                for (JsonElement e : obj.getAsJsonArray("order")) {
                    if (e.isJsonPrimitive()) order.add(e.getAsString());
                }
            }
            // Ids here are not checked against the presets on disk; PresetIndex.retainAll can drop
            // stale ones.
            PresetIndex index = new PresetIndex(activeId, mru, order);
            if (obj.has("singleModeTargetId") && obj.get("singleModeTargetId").isJsonPrimitive()) {
                index.setSingleModeTargetId(obj.get("singleModeTargetId").getAsString());
            }
            return index;
        } catch (JsonParseException | IOException e) {
            // Any read or parse failure discards the whole index instead of failing the load; the
            // old file stays until the next saveIndex overwrites it.
            InventoryPresets.LOGGER.warn("Could not read index.json ({}); starting with an empty index", e.getMessage());
            return new PresetIndex();
        }
    }

    public void saveIndex(PresetIndex index) throws IOException {
        JsonObject obj = new JsonObject();
        obj.addProperty("schema", PresetIndex.SCHEMA);
        // Null pointers are omitted and come back as null from loadIndex; mru and order are always
        // written, even when empty.
        if (index.activeId() != null) obj.addProperty("activeId", index.activeId());
        if (index.singleModeTargetId() != null) {
            obj.addProperty("singleModeTargetId", index.singleModeTargetId());
        }
        JsonArray mru = new JsonArray();
        for (String id : index.mru()) mru.add(id);
        obj.add("mru", mru);
        JsonArray order = new JsonArray();
        for (String id : index.order()) order.add(id);
        obj.add("order", order);
        AtomicFiles.writeString(indexFile, GSON.toJson(obj));
    }

    // ------------------------------------------------------------------ internal

    private void quarantine(Path file, String reason) {
        try {
            Files.createDirectories(quarantineDir);
            // The target name is the original file name plus the current milliseconds and
            // ".quarantine", so repeated quarantines of the same file get distinct names.
            Path target = quarantineDir.resolve(
                    file.getFileName().toString() + "." + System.currentTimeMillis() + ".quarantine");
            // Files.move without options fails if the target already exists; that failure is only
            // logged and the file stays in presets/, so it is quarantined again on a later load.
            Files.move(file, target);
            InventoryPresets.LOGGER.warn("Quarantined malformed preset {} -> {} (reason: {})",
                    file.getFileName(), target.getFileName(), reason);
        } catch (IOException e) {
            InventoryPresets.LOGGER.error(
                    "Failed to quarantine malformed preset {} (reason: {})", file, reason, e);
        }
    }
}
