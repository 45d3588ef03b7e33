/*
 * Public mutable option flags, plus a fixed schema number; capturedGroups turns the four capture
 * flags into a set of slot groups.
 */
package com.example.inventorypresets.config;

import com.example.inventorypresets.model.SlotGroup;

import java.util.EnumSet;

/**
 * User-facing settings.
 */
public final class Settings {

    public static final int SCHEMA = 1;

    /** Which {@link SlotGroup groups} are included in captured presets. */
    public boolean captureMain = true;
    public boolean captureHotbar = true;
    public boolean captureArmor = false;
    public boolean captureOffhand = true;

    public boolean toastOnSave = true;

    public boolean toastOnLoad = false;

    public boolean discardItemsNotInPreset = false;

    public boolean singlePresetMode = false;

    public boolean customClickSound = false;

    /**
     * Builds a new set on each call, so callers may change it without touching the flags. With all
     * four capture flags off it returns an empty set; with the defaults it holds MAIN, HOTBAR and
     * OFFHAND.
     */
    public EnumSet<SlotGroup> capturedGroups() {
        EnumSet<SlotGroup> set = EnumSet.noneOf(SlotGroup.class);
        if (captureMain) set.add(SlotGroup.MAIN);
        if (captureHotbar) set.add(SlotGroup.HOTBAR);
        if (captureArmor) set.add(SlotGroup.ARMOR);
        if (captureOffhand) set.add(SlotGroup.OFFHAND);
        return set;
    }
}
