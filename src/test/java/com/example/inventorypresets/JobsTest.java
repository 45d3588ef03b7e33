/*
 * Runs end-to-end checks of the mod through the host's text commands, such as give, clear, key,
 * press, click, drag, type, wait and gamemode. Each test then inspects menu slots, the manager's
 * presets and settings, the files under the config directory, the captured output, or the bodies
 * the relay received. Because Game keeps one host for the whole run, each test first calls
 * Game.reset to clear the inventory, presets and settings. The helpers widgets and layout turn
 * screen labels and inventory contents into strings, so a whole state can be compared in one
 * assertion.
 */
package com.example.inventorypresets;

import static com.example.inventorypresets.Game.at;
import static com.example.inventorypresets.Game.config;
import static com.example.inventorypresets.Game.mc;
import static com.example.inventorypresets.Game.printed;
import static com.example.inventorypresets.Game.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.inventorypresets.model.Preset;
import com.example.inventorypresets.model.SlotGroup;
import com.example.inventorypresets.model.SlotKey;
import com.example.inventorypresets.service.PresetManager;
import com.example.inventorypresets.ui.PresetEditScreen;
import com.example.inventorypresets.ui.PresetsScreen;
import com.example.inventorypresets.ui.SuggestionSender;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_339;
import net.minecraft.class_410;
import net.minecraft.class_490;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** One test per job of shared/JOBS.md, each driven through the host as a player would. */
class JobsTest {

    @BeforeEach
    void reset() throws Exception {
        Game.reset();
    }

    static PresetManager manager() {
        return InventoryPresetsClient.manager();
    }

    /**
     * Joins labels with a bar in widget order. A single contains check can then confirm two
     * neighbouring labels and their order, for example "Capture main inventory: OFF|Capture
     * hotbar: ON".
     */
    static String widgets() {
        return mc().field_1755.widgets().stream().map(w -> w.method_25369().getString())
                .collect(Collectors.joining("|"));
    }

    /**
     * Lists the non-empty menu indices 5 to 45 in ascending order as "index=stack" pairs separated
     * by spaces. Two layouts are equal only when the same indices hold the same items and counts;
     * empty slots leave no mark.
     */
    static String layout() {
        StringBuilder out = new StringBuilder();
        for (int i = 5; i < 46; i++) {
            if (!Game.slot(i).method_7960()) out.append(i).append('=').append(at(i)).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    void startLoadsPresetsAndSettingsAndRegistersTheKeys() throws Exception {
        // These values come from Game's seeded config: one preset file and a toastOnSave of false.
        assertEquals(1, Game.PRESETS_AT_START);
        assertFalse(Game.TOAST_ON_SAVE_AT_START);
        run("key GRAVE_ACCENT");
        assertInstanceOf(PresetsScreen.class, mc().field_1755);
    }

    @Test
    void saveButtonCapturesTheInventoryAndShowsLoad() throws Exception {
        run("give 36 minecraft:diamond_sword", "give 9 minecraft:stone 64", "key E");
        assertFalse(widgets().contains("Load"));
        run("press Save");
        Preset saved = manager().active();
        assertTrue(Files.exists(config("presets/" + saved.id() + ".json")));
        // This matches exact text, including the space after the colon, so it depends on how
        // index.json is formatted on disk.
        assertTrue(Files.readString(config("index.json")).contains("\"activeId\": \"" + saved.id() + "\""));
        assertTrue(widgets().contains("Load the selected preset"));
        // Menu index 9 is stored as MAIN index 0.
        assertEquals("minecraft:stone", saved.slot(new SlotKey(SlotGroup.MAIN, 0)).itemId());
    }

    @Test
    void survivalLoadReplaysClicksAndSettlesClean() throws Exception {
        run("give 36 minecraft:diamond_sword", "give 9 minecraft:stone 64", "give 10 minecraft:stone 20",
                "give 45 minecraft:shield", "key E", "press Save");
        String saved = layout();
        // Moves every saved stack somewhere else, so Load has to rearrange the inventory. The
        // saved stone is 64 at 9 plus 20 at 10, which is 84 in all. It becomes 40 at 20 plus 44 at
        // 21, still 84, and the sword and shield shift to 12 and 44.
        run("clear 9", "clear 10", "clear 36", "clear 45", "give 20 minecraft:stone 40", "give 21 minecraft:stone 44",
                "give 12 minecraft:diamond_sword", "give 44 minecraft:shield", "press Load", "wait 1000");
        assertEquals(saved, layout());
        assertTrue(printed().contains("settled clean"));
        // A load must stamp a last-used time later than the creation time.
        assertTrue(manager().presets().get(0).lastUsedEpochMs() > manager().presets().get(0).createdEpochMs());

        // Second part: slot 9's stone moves to 30, and slot 10 is clicked just before Load. The
        // load is expected to be refused, leaving slot 30's 64 stone where it is.
        run("clear 9", "give 30 minecraft:stone 64", "slot 10", "press Load", "wait 300");
        assertTrue(printed().contains("Load refused"));
        assertEquals("minecraft:stone x64", at(30));
    }

    @Test
    void jKeyLoadsInCreativeBySettingSlots() throws Exception {
        run("give 36 minecraft:bread 5", "key E", "press Save", "key ESCAPE");
        // In creative the J key restores by setting slots directly. The layout has to equal the
        // saved one exactly, so the dirt at 40 must be gone as well.
        run("gamemode creative", "clear 36", "give 40 minecraft:dirt 3", "key J", "wait 500");
        assertEquals("36=minecraft:bread x5", layout());
        assertTrue(printed().contains("creative exact restore"));
    }

    @Test
    void discardNeedsConfirmAndThrowsUnwantedStacks() throws Exception {
        run("give 9 minecraft:stone 64", "key E", "press Save", "key ESCAPE");
        run("key GRAVE_ACCENT", "press Misc", "press Discard");
        // Pressing Discard first opens a confirmation screen. Answering No must leave the setting
        // unchanged.
        assertInstanceOf(class_410.class, mc().field_1755);
        run("press No");
        assertFalse(manager().settings().discardItemsNotInPreset);
        run("press Discard", "press Yes");
        assertTrue(widgets().contains("Discard items not in preset: ON"));
        // The dirt at 10 is not in the preset. With discard on, the load must leave only the saved
        // stone at 9.
        run("key ESCAPE", "give 10 minecraft:dirt 7", "key E", "press Load", "wait 800");
        assertEquals("9=minecraft:stone x64", layout());
    }

    @Test
    void singlePresetModeOverwritesThePinnedPreset() throws Exception {
        run("give 9 minecraft:stone 1", "key GRAVE_ACCENT", "press Presets", "press Add current");
        String first = manager().activeId();
        run("press Single-preset", "wait 60");
        // Once single-preset mode is on, no widget labelled Edit may have field_22763 set.
        assertTrue(mc().field_1755.widgets().stream().filter(w -> w.method_25369().getString().equals("Edit"))
                .noneMatch(w -> w.field_22763));
        // Two further adds in single-preset mode must keep the preset count at one. The pinned
        // preset is rewritten each time, so it ends up holding the dirt put in slot 9.
        run("press Add current", "give 9 minecraft:dirt 2", "press Add current");
        assertEquals(1, manager().presets().size());
        assertEquals("minecraft:dirt", manager().get(first).slot(new SlotKey(SlotGroup.MAIN, 0)).itemId());
        // Turning the mode back off keeps the pinned preset active.
        run("press Single-preset");
        assertEquals(first, manager().activeId());
    }

    @Test
    void settingsScreenTogglesAndDoneWritesSettings() throws Exception {
        run("key GRAVE_ACCENT", "press Capture main", "press Capture offhand");
        assertTrue(widgets().contains("Capture main inventory: OFF|Capture hotbar: ON"));
        run("press Misc", "press Toast on load", "press Done");
        assertNull(mc().field_1755);
        var json = JsonParser.parseString(Files.readString(config("settings.json"))).getAsJsonObject();
        assertFalse(json.get("captureMain").getAsBoolean());
        assertTrue(json.get("toastOnLoad").getAsBoolean());
        // Saving through the key binding after the toggles must store hotbar keys only, even
        // though slot 9 holds stone. This shows that main, offhand and armor capture are all off
        // at this point.
        run("give 9 minecraft:stone 3", "give 36 minecraft:bread 1", "key key.inventory-presets.save");
        assertTrue(manager().active().slots().keySet().stream().allMatch(k -> k.group() == SlotGroup.HOTBAR));
    }

    @Test
    void presetListSelectsLoadsDeletesAndReorders() throws Exception {
        // The screen command prints the current screen, and the empty list has to show its
        // placeholder text.
        run("key GRAVE_ACCENT", "press Presets", "screen");
        assertTrue(printed().contains("No presets yet"));
        for (int i = 1; i <= 3; i++) run("give 9 minecraft:stone " + i, "press Add current");
        List<String> ids = manager().presets().stream().map(Preset::id).toList();
        // The pixel coordinates assume the list layout: y 92 hits the first row and y 112 the
        // second. Dragging from 112 up to 86 should move the second preset above the first.
        run("click 90 92");
        assertEquals(ids.get(0), manager().activeId());
        run("drag 110 112 110 86", "wait 100");
        assertEquals(List.of(ids.get(1), ids.get(0), ids.get(2)), manager().presets().stream().map(Preset::id).toList());
        // The new order must also be written to index.json, not only kept in memory.
        assertEquals(ids.get(1), JsonParser.parseString(Files.readString(config("index.json")))
                .getAsJsonObject().getAsJsonArray("order").get(0).getAsString());
        // Clicks a control on a list row at x 335 and confirms with Yes. The third preset's file
        // must disappear and two presets must remain.
        run("click 335 140", "press Yes");
        assertFalse(Files.exists(config("presets/" + ids.get(2) + ".json")));
        assertEquals(2, manager().presets().size());
        // After the reorder the first row is the preset saved with stone x2. Clicking at x 261 on
        // that row has to load it, moving the 2 stone from 20 to 9 and leaving an inventory screen
        // open.
        run("clear 9", "give 20 minecraft:stone 2", "click 261 92", "wait 800");
        assertInstanceOf(class_490.class, mc().field_1755);
        assertEquals("minecraft:stone x2", at(9));
    }

    @Test
    void editorChangesThePresetNotTheInventory() throws Exception {
        run("give 9 minecraft:stone 2", "key GRAVE_ACCENT", "press Presets", "press Add current", "press Edit");
        assertInstanceOf(PresetEditScreen.class, mc().field_1755);
        // Edits the preset through the editor's own menu and a search box. The assertions below
        // check the catalog, the stored preset and the live inventory separately.
        run("click 248 40", "slot 41", "slot 1", "slot 42 shift", "move 32 121", "wait 60", "key Q");
        run("click 329 40", "type #log", "wait 60");
        var catalog = ((PresetEditScreen) mc().field_1755).method_17577();
        // With the "#log" search, catalog index 41 shows oak log and index 42 is empty.
        assertEquals("minecraft:oak_log x1", catalog.method_7611(41).method_7677().toString());
        assertTrue(catalog.method_7611(42).method_7677().method_7960());
        run("key ESCAPE");
        Preset p = manager().presets().get(0);
        // Leaving the editor must store the sword at MAIN 1 and the shield at MAIN 2, and lower
        // MAIN 0's count from 2 to 1.
        assertEquals("minecraft:diamond_sword", p.slot(new SlotKey(SlotGroup.MAIN, 1)).itemId());
        assertEquals("minecraft:shield", p.slot(new SlotKey(SlotGroup.MAIN, 2)).itemId());
        assertEquals(1, p.slot(new SlotKey(SlotGroup.MAIN, 0)).data().getAsJsonObject().get("count").getAsInt());
        assertTrue(Files.readString(config("presets/" + p.id() + ".json")).contains("diamond_sword"));
        // The edits must not touch the live inventory, which still holds the stone x2 at 9.
        assertEquals("9=minecraft:stone x2", layout());
    }

    @Test
    void suggestionIsPostedOnceAMinute() throws Exception {
        // Submitting with no text typed must send nothing.
        run("key GRAVE_ACCENT", "press Misc", "press Submit", "wait 100");
        assertTrue(Game.POSTED.isEmpty());
        run("click 143 180", "type more hotbar slots", "press Submit", "wait 500");
        // The body is checked for a backslash-n escape, so the title and message are expected as
        // one escaped JSON string on two lines.
        assertTrue(Game.POSTED.get(0).contains("**Inventory Presets**\\nmore hotbar slots"));
        // The second submit comes about three seconds after the first, well inside the cooldown.
        // It must post nothing, play the denied sound, and leave the sender still cooling down.
        run("wait 2100", "click 143 180", "type again", "press Submit", "wait 300");
        assertEquals(1, Game.POSTED.size());
        assertTrue(printed().contains("sound minecraft:ui.denied"));
        assertTrue(SuggestionSender.isCoolingDown());
    }

    @Test
    void discordButtonOpensTheInvite() throws Exception {
        run("key GRAVE_ACCENT", "press Misc", "press Discord");
        // Only the open command the host prints is checked; nothing is sent over the network.
        assertTrue(printed().contains("open https://invite.example/community"));
    }

    @Test
    void toastsSoundsAndLabelsShow() throws Exception {
        run("key GRAVE_ACCENT", "press Misc", "press Custom click", "press Toast on load", "press Done",
                "give 9 minecraft:stone 1", "key E", "press Save", "press Load", "wait 800", "screen");
        String out = printed();
        assertTrue(out.contains("toast [Preset saved, Preset 1]"));
        assertTrue(out.contains("toast [Preset loaded, Preset 1]"));
        // Counts every sound line printed since reset for this whole sequence. One extra or
        // missing click sound anywhere in it changes the total.
        assertEquals(8, out.lines().filter(l -> l.startsWith("sound ")).count());
        for (String tab : new String[] {"Main", "Presets", "Misc"}) {
            // Each tab is reached by closing the screen and reopening it with the grave key, and
            // each is dumped with the screen command.
            run("key ESCAPE", "key GRAVE_ACCENT", "press " + tab, "screen");
        }
        run("press Presets", "press Edit", "screen");
        out = printed();
        // Raw translation keys or missing-text markers in any dump would mean an untranslated
        // label. Passing the output as the message shows the full dump on failure.
        assertFalse(out.contains("inventory-presets."), out);
        assertFalse(out.contains("missing "), out);
        for (class_339 w : mc().field_1755.widgets()) assertFalse(w.method_25369().getString().isEmpty());
    }
}
