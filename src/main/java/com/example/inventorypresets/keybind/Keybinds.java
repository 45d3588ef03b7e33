package com.example.inventorypresets.keybind;

import com.example.inventorypresets.InventoryPresetsClient;
import com.example.inventorypresets.model.Preset;
import com.example.inventorypresets.ui.PresetsScreen;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_490;

import org.lwjgl.glfw.GLFW;

/**
 * Owns the mod's key bindings and dispatches them each client tick. The
 * actual work is delegated to the client's preset actions; this class only
 * detects key presses and, when needed, opens the inventory screen so slot
 * work has a live menu.
 */
public final class Keybinds {

    private static final class_304.class_11900 CATEGORY = class_304.class_11900.method_74698(
            class_2960.method_60655("inventory-presets", "main"));

    private static class_304 save;
    private static class_304 openSettings;
    private static class_304 loadSelected;

    private Keybinds() {}

    public static void register() {
        save = bind("save", class_3675.field_16237.method_1444());
        openSettings = bind("settings", GLFW.GLFW_KEY_GRAVE_ACCENT);  // `
        loadSelected = bind("load_selected", GLFW.GLFW_KEY_J);

        ClientTickEvents.END_CLIENT_TICK.register(Keybinds::tick);
    }

    private static class_304 bind(String name, int keyCode) {
        return KeyBindingHelper.registerKeyBinding(new class_304(
                "key.inventory-presets." + name,
                class_3675.class_307.field_1668, keyCode, CATEGORY));
    }

    private static void tick(class_310 mc) {
        if (mc.field_1724 == null) return;

        while (save.method_1436()) {
            InventoryPresetsClient.actions().saveCurrentInventory(defaultName());
        }
        while (openSettings.method_1436()) {
            mc.method_1507(new PresetsScreen(mc.field_1755));
        }
        while (loadSelected.method_1436()) {
            loadInto(mc, InventoryPresetsClient.manager().selectedPreset());
        }
    }

    private static String defaultName() {
        int n = InventoryPresetsClient.manager().presets().size() + 1;
        return class_2561.method_43469("inventory-presets.preset.default_name", n).getString();
    }

    /**
     * Loads {@code preset} into the player's inventory. The inventory screen
     * is (re)opened, the load runs, and the screen is closed when it finishes
     * or when the load could not be started.
     */
    private static void loadInto(class_310 mc, Preset preset) {
        if (preset == null) return;
        if (mc.field_1724.method_56992()) {
            // No UI needed in this case.
            InventoryPresetsClient.actions().loadPreset(null, preset, null);
            return;
        }
        // Reuse the open inventory screen if there is one, otherwise create it.
        class_465<?> screen;
        if (mc.field_1755 instanceof class_490 inv) {
            screen = inv;
        } else {
            screen = new class_490(mc.field_1724);
        }
        mc.method_1507(screen);
        boolean started = InventoryPresetsClient.actions().loadPreset(screen, preset,
                () -> closeAfterLoad(mc, screen));
        if (!started) {
            closeAfterLoad(mc, screen);
        }
    }

    private static void closeAfterLoad(class_310 mc, class_437 opened) {
        if (mc.field_1755 == opened) {
            mc.method_1507(null);
        }
    }
}
