package com.example.inventorypresets.planner;

/**
 * Classifies a slot on the open screen. The planner parks leftover stacks in general slots when it
 * can, and leaves special slots out of planning unless a target names them.
 */
public enum SlotKind {
    /** General storage. */
    GENERAL,
    /** Mod-owned or special-purpose slot. */
    SPECIAL
}
