/*
 * Adds 20-pixel sprite buttons to every class_490 screen after it initialises, through Fabric's
 * screen events: a save button, and a load button only when the manager has a selected preset at
 * that moment. The buttons form a column just right of the container image, starting 84 pixels
 * below its top. They are placed again before every render, so they follow the accessor's left and
 * top values. Save stores the current inventory under a numbered default name and reopens the
 * screen; load applies the selected preset.
 */
package com.example.inventorypresets.ui;

import com.example.inventorypresets.InventoryPresetsClient;
import com.example.inventorypresets.mixin.client.AbstractContainerScreenAccessor;
import com.example.inventorypresets.model.Preset;
import com.example.inventorypresets.service.PresetManager;

import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_344;
import net.minecraft.class_4185;
import net.minecraft.class_490;
import net.minecraft.class_7919;
import net.minecraft.class_8666;

public final class InventoryButtons {
    private static final int SIZE = 20;
    private static final int GAP = 4;
    private static final int EDGE_MARGIN = 4;
    private static final int MAIN_INV_GRID_TOP = 84;

    private InventoryButtons() {
    }

    public static void register() {
        // A single listener runs on every screen init and acts only on class_490 screens.
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (screen instanceof class_490 inventoryScreen) {
                addButtons(inventoryScreen);
            }
        });
    }

    private static void addButtons(class_490 screen) {
        List<class_339> buttons = Screens.getButtons(screen);
        PresetManager m = InventoryPresetsClient.manager();
        class_344 save = spriteButton("save", "inventory-presets.button.save", btn -> onSave(screen));
        buttons.add(save);
        class_344 load = null;
        // Whether a load button exists is decided once per init; a preset selected later only
        // shows it after the screen initialises again.
        if (m != null && m.selectedPreset() != null) {
            load = spriteButton("load", "inventory-presets.button.load", btn -> onLoad(screen));
            buttons.add(load);
        }
        // This effectively final copy lets the render lambda below capture the possibly null load
        // button.
        class_344 loadButton = load;
        reposition(screen, save, loadButton);
        // Positions are worked out again before each render from the accessor values, so the
        // buttons follow the container rather than staying where they were placed at init.
        ScreenEvents.beforeRender(screen).register((currentScreen, graphics, mouseX, mouseY, delta) -> reposition(screen, save, loadButton));
    }

    private static void reposition(class_490 screen, class_344 save, class_344 load) {
        AbstractContainerScreenAccessor acc = (AbstractContainerScreenAccessor) screen;
        int left = acc.inventorypresets$getLeftPos();
        int top = acc.inventorypresets$getTopPos();
        int x = left + acc.inventorypresets$getImageWidth() + GAP;
        int maxX = screen.field_22789 - SIZE - EDGE_MARGIN;
        // Keeps the column on screen. For example, left 62 with image width 176 gives x = 242; if
        // field_22789 is 250, maxX is 250 − 20 − 4 = 226, so x becomes 226.
        if (x > maxX) {
            x = maxX;
        }
        int y = top + MAIN_INV_GRID_TOP;
        save.method_48229(x, y);
        if (load != null) {
            load.method_48229(x, y + SIZE + GAP);
        }
    }

    private static class_344 spriteButton(String name, String tooltipKey, class_4185.class_4241 onPress) {
        // Normal and highlighted sprites are looked up as "button/<name>" and
        // "button/<name>_highlighted" in the inventory-presets namespace.
        class_8666 sprites = new class_8666(sprite(name), sprite(name + "_highlighted"));
        class_344 button = new class_344(0, 0, SIZE, SIZE, sprites, onPress, class_2561.method_43471(tooltipKey));
        // The same translation key serves as both the button's message and its tooltip.
        button.method_47400(class_7919.method_47407(class_2561.method_43471(tooltipKey)));
        return button;
    }

    private static class_2960 sprite(String name) {
        return class_2960.method_60655("inventory-presets", "button/" + name);
    }

    private static void onSave(class_490 screen) {
        Preset saved = InventoryPresetsClient.actions().saveCurrentInventory(defaultName());
        if (saved != null) {
            // Setting the same screen again makes it re-run init, which rebuilds the buttons, so a
            // load button appears if a preset is now selected. This happens only when the save
            // returned a preset.
            class_310.method_1551().method_1507(screen);
        }
    }

    private static void onLoad(class_490 screen) {
        PresetManager m = InventoryPresetsClient.manager();
        // The preset is read again at press time, so the choice used is the current one, not the
        // one seen at init.
        Preset target = m.selectedPreset();
        if (target != null) {
            InventoryPresetsClient.actions().loadPreset(screen, target);
        }
    }

    private static String defaultName() {
        PresetManager m = InventoryPresetsClient.manager();
        // The number shown is the preset count plus one, so with 3 saved presets the name is built
        // with 4.
        return class_2561.method_43469("inventory-presets.preset.default_name", m.presets().size() + 1).getString();
    }
}
