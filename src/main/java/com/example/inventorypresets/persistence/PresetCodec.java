package com.example.inventorypresets.persistence;

import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import net.minecraft.class_1799;
import net.minecraft.class_6903;
import net.minecraft.class_7225;

/**
 * Bridges between the JSON representation of an item stack and
 * {@link class_1799}, going through the vanilla item stack codec so the
 * stored form stays consistent with what the game understands.
 */
public final class PresetCodec {

    private PresetCodec() {}

    /** Encodes a stack to its JSON form; throws {@link IllegalStateException} on failure. */
    public static JsonElement encode(class_1799 stack, class_7225.class_7874 registries) {
        class_6903<JsonElement> ops = registries.method_57093(JsonOps.INSTANCE);
        return class_1799.field_24671.encodeStart(ops, stack).getOrThrow(IllegalStateException::new);
    }

    public static class_1799 decode(JsonElement json, class_7225.class_7874 registries)
            throws PresetParseException {
        class_6903<JsonElement> ops = registries.method_57093(JsonOps.INSTANCE);
        return class_1799.field_24671.parse(ops, json)
                .getOrThrow(PresetParseException::new);
    }
}
