/*
 * Names one slot by group and index, checked against the group's valid range, and converts it to
 * and from a GROUP:index string. parse returns null on malformed input instead of throwing.
 */
package com.example.inventorypresets.model;

import java.util.Objects;

/** Identifies a single slot inside a {@link SlotGroup}, serialized as {@code GROUP:index}. */
public record SlotKey(SlotGroup group, int index) {

    public SlotKey {
        Objects.requireNonNull(group, "group");
        if (!group.isValidIndex(index)) {
            throw new IllegalArgumentException(
                    "index " + index + " out of range for group " + group);
        }
    }

    public String serialize() {
        return group.name() + ":" + index;
    }

    public static SlotKey parse(String raw) {
        if (raw == null) return null;
        int sep = raw.indexOf(':');
        // The first colon must have text on both sides, so ":3" and "A:" give null, while "A:1:2"
        // gives null only later, once the text after its first colon reaches parseInt.
        if (sep <= 0 || sep == raw.length() - 1) return null;
        SlotGroup group;
        try {
            group = SlotGroup.valueOf(raw.substring(0, sep));
        } catch (IllegalArgumentException e) {
            return null;
        }
        int index;
        try {
            index = Integer.parseInt(raw.substring(sep + 1));
        } catch (NumberFormatException e) {
            return null;
        }
        if (!group.isValidIndex(index)) return null;
        return new SlotKey(group, index);
    }
}
