package com.example.inventorypresets.ui;

import com.example.inventorypresets.InventoryPresetsClient;

import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/** UI sound helpers built from layered vanilla sounds. */
public final class Sounds {

    private Sounds() {}

    /**
     * True iff the user has the custom click sound enabled
     * (Misc tab → Custom click sound → ON).
     */
    public static boolean customSoundEnabled() {
        return InventoryPresetsClient.manager() != null
                && InventoryPresetsClient.manager().settings().customClickSound;
    }

    /** Plays {@link #playCustom()} only when the user has enabled the custom
     *  sound. Otherwise silent — no fallback sound. */
    public static void playCustomIfEnabled() {
        if (customSoundEnabled()) playCustom();
    }

    /**
     * Plays a layered click burst at the player's position:
     * two identical quiet low-pitched sounds, a soft one at volume 0.2,
     * and a full-volume one at pitch 2.0.
     */
    public static void playCustom() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) return;
        class_2338 pos = client.field_1724.method_24515();

        // Two stacked quiet layers
        client.field_1687.method_45446(
                pos, class_3417.field_42571,
                class_3419.field_15256, 0.12f, 0.36f, false
        );
        client.field_1687.method_45446(
                pos, class_3417.field_42571,
                class_3419.field_15256, 0.12f, 0.36f, false
        );
        // Soft layer
        client.field_1687.method_45446(
                pos, class_3417.field_15197,
                class_3419.field_15256, 0.2f, 1.0f, false
        );
        // Full-volume layer, pitched up
        client.field_1687.method_45446(
                pos, class_3417.field_14627,
                class_3419.field_15256, 1.0f, 2.0f, false
        );
    }

    /**
     * Plays a "denied" cue when a suggestion is blocked by the cooldown.
     */
    public static void playSuggestionDenied() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) return;
        class_2338 pos = client.field_1724.method_24515();
        client.field_1687.method_45446(
                pos, class_3417.field_15008,
                class_3419.field_15256, 0.7f, 1.0f, false
        );
    }
}
