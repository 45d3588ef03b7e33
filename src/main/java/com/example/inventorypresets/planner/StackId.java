package com.example.inventorypresets.planner;

import com.example.inventorypresets.util.JsonCanon;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Objects;

/**
 * A stack identity: the item id, a canonical signature of its codec JSON (id plus components) and the
 * stack's {@code maxStack}. Two ids are the <em>same type</em> when their item ids match; <em>exactly
 * equal</em> when their signatures match as well.
 */

public final class StackId {
    private final String itemId;
    private final String exactSig;
    private final int maxStack;

    public StackId(String itemId, String exactSig, int maxStack) {
        this.itemId = Objects.requireNonNull(itemId, "itemId");
        this.exactSig = Objects.requireNonNull(exactSig, "exactSig");

        this.maxStack = maxStack;
    }

    /** Derive the (type, exact) key from an ItemStack Codec JSON object (id + components). */
    public static StackId fromCodecJson(JsonElement json, int maxStack) {
        JsonObject obj = json.getAsJsonObject();
        String id = obj.get("id").getAsString();

        JsonObject sig = new JsonObject();
        sig.addProperty("id", id);
        if (obj.has("components")) sig.add("components", obj.get("components"));
        return new StackId(id, JsonCanon.canonical(sig), maxStack);
    }

    public String itemId() {
        return itemId;
    }

    public int maxStack() {
        return maxStack;
    }

    public boolean sameType(StackId other) {
        return other != null && itemId.equals(other.itemId);
    }

    public boolean exactlyMatches(StackId other) {
        return equals(other);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StackId other)) return false;
        return itemId.equals(other.itemId) && exactSig.equals(other.exactSig);
    }


    @Override
    public int hashCode() {
        return Objects.hash(itemId, exactSig);
    }

    @Override
    public String toString() {
        return "StackId[" + exactSig + "]";
    }
}
