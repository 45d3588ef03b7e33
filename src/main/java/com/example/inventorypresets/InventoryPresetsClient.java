package com.example.inventorypresets;

import com.example.inventorypresets.interaction.InteractionQueue;
import com.example.inventorypresets.keybind.Keybinds;
import com.example.inventorypresets.service.PresetActions;
import com.example.inventorypresets.service.PresetManager;
import com.example.inventorypresets.ui.InventoryButtons;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Client entrypoint: loads the saved presets and wires up the interaction queue,
 * screen buttons and keybindings.
 */
public final class InventoryPresetsClient implements ClientModInitializer {

    public static final InteractionQueue QUEUE = new InteractionQueue();

    private static PresetManager manager;
    private static PresetActions actions;

    public static PresetManager manager() {
        return manager;
    }

    public static PresetActions actions() {
        return actions;
    }

    @Override
    public void onInitializeClient() {
        manager = new PresetManager(FabricLoader.getInstance().getConfigDir()
                .resolve(InventoryPresets.MOD_ID));
        manager.loadFromDisk();
        actions = new PresetActions(manager, QUEUE);

        // The queue sends on its own 10 ms scheduler (see InteractionQueue); the
        // client tick only re-checks its world/screen guards and drives the actions.
        ClientTickEvents.END_CLIENT_TICK.register(mc -> {
            QUEUE.tick(mc);
            actions.tick(mc);
        });

        InventoryButtons.register();
        Keybinds.register();

        InventoryPresets.LOGGER.info("[{}] client initialized, engine=ClientSortPort-1.1.5 ({} preset(s) loaded)",
                InventoryPresets.MOD_ID, manager.presets().size());
    }
}
