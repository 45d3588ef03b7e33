/*
 * Holds one saved preset as mutable state, where id, name and groups reject null and the creation
 * time never changes. The constructor and setCapturedGroups copy what they are given, so later
 * edits to the caller's set or map do not reach the preset.
 */
package com.example.inventorypresets.model;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A saved inventory configuration: an id, a display name, timestamps, the
 * captured slot groups and the stored stack for each captured slot.
 */
public final class Preset {

    public static final int SCHEMA = 1;

    private String id;
    private String name;
    private final long createdEpochMs;
    private long lastUsedEpochMs;
    private EnumSet<SlotGroup> capturedGroups;
    private final Map<SlotKey, StoredStack> slots;

    public Preset(String id, String name, long createdEpochMs, long lastUsedEpochMs,
                  EnumSet<SlotGroup> capturedGroups, Map<SlotKey, StoredStack> slots) {
        this.id = Objects.requireNonNull(id, "id");
        this.name = Objects.requireNonNull(name, "name");
        this.createdEpochMs = createdEpochMs;
        this.lastUsedEpochMs = lastUsedEpochMs;
        // Because the parameter type is EnumSet, copyOf accepts an empty set here, where the
        // Collection overload would throw on an empty collection.
        this.capturedGroups = EnumSet.copyOf(Objects.requireNonNull(capturedGroups, "capturedGroups"));
        // Copying into a LinkedHashMap keeps the caller's iteration order, and slots() later
        // iterates in that order.
        this.slots = new LinkedHashMap<>(Objects.requireNonNull(slots, "slots"));
    }

    public String id() { return id; }
    public void setId(String id) { this.id = Objects.requireNonNull(id); }

    public String name() { return name; }
    public void setName(String name) { this.name = Objects.requireNonNull(name); }

    public long createdEpochMs() { return createdEpochMs; }
    public long lastUsedEpochMs() { return lastUsedEpochMs; }
    public void setLastUsedEpochMs(long ms) { this.lastUsedEpochMs = ms; }

    /**
     * Each call returns a fresh copy, so edits by the caller leave the stored groups unchanged,
     * and only setCapturedGroups replaces them.
     */
    public EnumSet<SlotGroup> capturedGroups() { return EnumSet.copyOf(capturedGroups); }
    public void setCapturedGroups(EnumSet<SlotGroup> groups) {
        this.capturedGroups = EnumSet.copyOf(Objects.requireNonNull(groups, "groups"));
    }

    /** Live, mutable view; callers may iterate or replace entries. */
    public Map<SlotKey, StoredStack> slots() { return slots; }

    /**
     * Returns null when no stack is stored under the key.
     */
    public StoredStack slot(SlotKey key) { return slots.get(key); }
}
