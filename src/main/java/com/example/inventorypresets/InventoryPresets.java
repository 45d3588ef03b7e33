/*
 * Holds the mod identifier string and a single static logger named for the mod.
 */
package com.example.inventorypresets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared constants for the client-side mod.
 */
public final class InventoryPresets {

    public static final String MOD_ID = "inventory-presets";
    public static final Logger LOGGER = LoggerFactory.getLogger("Inventory Presets");

    /**
     * Private, so this constants holder is never instantiated.
     */
    private InventoryPresets() {
    }
}
