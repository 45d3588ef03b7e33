package com.example.inventorypresets.persistence;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Metadata that lives next to the preset files: which preset is active, the
 * recency list, the explicit display order and the single-mode target.
 */
public final class PresetIndex {

    public static final int SCHEMA = 1;

    private String activeId;
    private final List<String> mru;
    /** Display order of preset ids. */
    private final List<String> order;
    private String singleModeTargetId;

    public PresetIndex() {
        this(null, new ArrayList<>(), new ArrayList<>());
    }

    public PresetIndex(String activeId, List<String> mru) {
        this(activeId, mru, new ArrayList<>());
    }

    public PresetIndex(String activeId, List<String> mru, List<String> order) {
        this.activeId = activeId;
        this.mru = new ArrayList<>(mru);
        this.order = new ArrayList<>(order);
    }

    public String activeId() { return activeId; }
    public void setActiveId(String activeId) { this.activeId = activeId; }

    public String singleModeTargetId() { return singleModeTargetId; }
    public void setSingleModeTargetId(String singleModeTargetId) {
        this.singleModeTargetId = singleModeTargetId;
    }

    public List<String> mru() { return mru; }
    public List<String> order() { return order; }

    /** Replaces the display order. */
    public void setOrder(List<String> ids) {
        order.clear();
        order.addAll(ids);
    }

    /** Appends to the end of the display order if not already present. */
    public void addToOrder(String id) {
        if (id == null) return;
        if (!order.contains(id)) order.add(id);
    }

    public String mostRecent() {
        return mru.isEmpty() ? null : mru.get(0);
    }

    /** Pushes {@code id} to the front of the MRU, removing prior occurrences. */
    public void touch(String id) {
        mru.remove(id);
        mru.add(0, id);
    }

    /** Removes a preset id from the MRU and display order and clears any pointer to it. */
    public void remove(String id) {
        mru.remove(id);
        order.remove(id);
        if (id != null && id.equals(activeId)) activeId = null;
        if (id != null && id.equals(singleModeTargetId)) singleModeTargetId = null;
    }

    /** Drops references to ids that are not in {@code existing}. */
    public void retainAll(Set<String> existing) {
        mru.removeIf(id -> !existing.contains(id));
        order.removeIf(id -> !existing.contains(id));
        if (activeId != null && !existing.contains(activeId)) activeId = null;
        if (singleModeTargetId != null && !existing.contains(singleModeTargetId)) {
            singleModeTargetId = null;
        }
    }
}
