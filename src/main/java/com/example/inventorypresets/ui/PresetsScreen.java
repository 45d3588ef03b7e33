package com.example.inventorypresets.ui;

import com.example.inventorypresets.InventoryPresetsClient;
import com.example.inventorypresets.config.Settings;
import com.example.inventorypresets.model.Preset;
import com.example.inventorypresets.service.PresetManager;

import java.util.function.Consumer;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_410;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_490;
import net.minecraft.class_5244;
import net.minecraft.class_5455;

/**
 * Single-screen config / preset manager with three category tabs:
 * <ul>
 *   <li><b>Main</b> — which slot groups Save Current captures.</li>
 *   <li><b>Presets</b> — the preset list itself (load / edit / delete / reorder).</li>
 *   <li><b>Misc</b> — toasts, discard warning, suggestion box.</li>
 * </ul>
 * Only the active tab's widgets are built; switching tabs re-layouts the
 * screen via {@code method_41843}.
 */
public final class PresetsScreen extends class_437 {

    private static final int ROW_W = 230;
    private static final String[] TABS = {
            "inventory-presets.tab.main",
            "inventory-presets.tab.presets",
            "inventory-presets.tab.misc"
    };

    private final class_437 parent;
    private final PresetListPanel list = new PresetListPanel();
    private int currentTab = 0;

    // Live references to the suggestion widgets, used by rendering and input handling.
    private class_342 suggestionEdit;
    private class_4185 suggestionSubmit;
    private int suggestionBoxX, suggestionBoxY, suggestionBoxW, suggestionBoxH;

    // "Submitted" label animation timings.
    private long submitAnimStartMs = 0L;
    private static final long SUBMIT_ANIM_UP_MS   = 320L;   // label rises into place
    private static final long SUBMIT_ANIM_HOLD_MS = 1400L;  // sits at rest
    private static final long SUBMIT_ANIM_DOWN_MS = 320L;   // falls back out
    /**
     * 320 + 1400 + 320 = 2040 ms.
     */
    private static final long SUBMIT_ANIM_TOTAL_MS = SUBMIT_ANIM_UP_MS + SUBMIT_ANIM_HOLD_MS + SUBMIT_ANIM_DOWN_MS;

    public PresetsScreen(class_437 parent) {
        super(class_2561.method_43471("inventory-presets.manager.title"));
        this.parent = parent;
    }

    private Settings s() { return InventoryPresetsClient.manager().settings(); }
    private PresetManager m() { return InventoryPresetsClient.manager(); }

    @Override
    protected void method_25426() {
        // Reset live references — they point to widgets that are about to be recreated.
        suggestionEdit = null;
        suggestionSubmit = null;
        // Reset the "Submitted ✓" animation on rebuild — the old button is gone.
        submitAnimStartMs = 0L;

        int cx = field_22789 / 2;

        // --- tab row ---
        int tabW = 80;
        int tabGap = 4;
        // 3 × 80 + 2 × 4 = 248, so the row starts 124px left of center. The 3 must match
        // TABS.length.
        int tabTotalW = 3 * tabW + 2 * tabGap;
        int tabStartX = cx - tabTotalW / 2;
        for (int i = 0; i < TABS.length; i++) {
            final int idx = i;
            // "§n" underlines the label of the active tab.
            String label = (currentTab == i ? "§n" : "") + class_2561.method_43471(TABS[i]).getString();
            method_37063(
                    class_4185.method_46430(class_2561.method_43470(label), b -> switchTab(idx))
                            .method_46434(tabStartX + i * (tabW + tabGap), 30, tabW, 20)
                            .method_46431()
            );
        }

        // --- body for the selected tab ---
        switch (currentTab) {
            case 0 -> buildMain();
            case 1 -> buildPresets();
            case 2 -> buildMisc();
            // An out-of-range tab index falls back to the Main layout.
            default -> buildMain();
        }

        // --- bottom Done button ---
        method_37063(
                class_4185.method_46430(class_5244.field_24334, b -> method_25419())
                        .method_46434(cx - 100, field_22790 - 28, 200, 20)
                        .method_46431()
        );

        // --- Discord button bottom-left (Misc tab only) ---
        if (currentTab == 2) {
            method_37063(DiscordButton.bottomLeft(field_22790));
        }
    }

    private void switchTab(int idx) {
        currentTab = idx;
        // The re-layout rebuilds every widget for the new tab. It also resets the suggestion
        // references and the animation.
        method_41843();
    }

    // -------------------- Main tab --------------------

    private void buildMain() {
        int x = field_22789 / 2 - ROW_W / 2;
        int y = 60;
        int step = 24;

        addToggle(x, y,              "capture_main",    s().captureMain,    v -> s().captureMain = v);
        addToggle(x, y + step,       "capture_hotbar",  s().captureHotbar,  v -> s().captureHotbar = v);
        addToggle(x, y + step * 2,   "capture_armor",   s().captureArmor,   v -> s().captureArmor = v);
        addToggle(x, y + step * 3,   "capture_offhand", s().captureOffhand, v -> s().captureOffhand = v);
    }

    // -------------------- Presets tab --------------------

    private void buildPresets() {
        method_37063(
                class_4185.method_46430(toggleLabel("single_preset_mode", s().singlePresetMode), b -> {
                    // The mode is flipped through the manager, not by writing the settings field
                    // directly.
                    m().setSinglePresetMode(!s().singlePresetMode);
                    method_41843();
                })
                        .method_46434(field_22789 / 2 - 100, 56, 200, 20)
                        .method_46431()
        );

        list.configure(
                m().presets(),
                m().activeId(),
                s().singlePresetMode,
                this::loadPreset,
                p -> { m().setActive(p.id()); method_41843(); },
                p -> {
                    class_310 mc = class_310.method_1551();
                    // Registries are null when no world is loaded.
                    class_5455 registries = mc.field_1687 == null ? null : mc.field_1687.method_30349();
                    mc.method_1507(new PresetEditScreen(this, p, PresetMenu.create(p, mc.field_1724, registries)));
                },
                this::confirmDelete,
                (from, to) -> { m().reorder(from, to); method_41843(); }
        );

        int top = 82;
        // The list occupies y 82 to height-56. The Add button below it is at height-50.
        int bottom = field_22790 - 56;
        list.build(this::method_37063, field_22789, top, bottom);

        method_37063(
                class_4185.method_46430(class_2561.method_43471("inventory-presets.manager.add_current"), b -> addCurrent())
                        .method_46434(field_22789 / 2 - 100, field_22790 - 50, 200, 20)
                        .method_46431()
        );
    }

    private void loadPreset(Preset preset) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null && mc.field_1724.method_56992()) {
            InventoryPresetsClient.actions().loadPreset(null, preset);
        } else {
            // This reuses the parent when it is a class_465. Otherwise it builds a new class_490
            // for the player.
            class_465<?> target = (parent instanceof class_465<?> container)
                    ? container
                    : new class_490(mc.field_1724);
            // The target is opened before loadPreset is called, so the load acts on the screen
            // that is now shown.
            mc.method_1507(target);
            InventoryPresetsClient.actions().loadPreset(target, preset);
        }
    }

    private void confirmDelete(Preset preset) {
        class_310 mc = class_310.method_1551();
        mc.method_1507(new class_410(confirmed -> {
            if (confirmed) m().delete(preset.id());
            // Whatever the answer, control comes back to this screen. The delete happens first, so
            // the list shown afterwards no longer has the preset.
            mc.method_1507(this);
        }, class_2561.method_43471("inventory-presets.confirm.delete.title"),
                class_2561.method_43469("inventory-presets.confirm.delete.msg", preset.name())));
    }

    private void addCurrent() {
        // The default name numbers from the current count plus one, e.g. 3 presets gives 4. After
        // deletes this can repeat an existing name.
        String name = class_2561.method_43469("inventory-presets.preset.default_name", m().presets().size() + 1).getString();
        InventoryPresetsClient.actions().saveCurrentInventory(name);
        method_41843();
    }

    // -------------------- Misc tab --------------------

    private void buildMisc() {
        int x = field_22789 / 2 - ROW_W / 2;
        int y = 60;
        int step = 24;

        addToggle(x, y,            "toast_on_save",       s().toastOnSave,       v -> s().toastOnSave = v);
        addToggle(x, y + step,     "toast_on_load",       s().toastOnLoad,       v -> s().toastOnLoad = v);
        method_37063(
                class_4185.method_46430(toggleLabel("discard", s().discardItemsNotInPreset), b -> onDiscardToggle())
                        .method_46434(x, y + step * 2, ROW_W, 20)
                        .method_46431()
        );
        addToggle(x, y + step * 3, "custom_click_sound",  s().customClickSound,  v -> s().customClickSound = v);

        buildSuggestionBox();
    }

    private void buildSuggestionBox() {
        // Editor and submit button sit together near the bottom of the Misc tab.
        // The box position is stored in fields so renderSuggestionBackdrop() can
        // redraw the border each frame.
        int sBoxH = 20;
        int sGap = 4;
        int sSubmitW = 80;
        int sBoxW = 140;
        // 140 + 4 + 80 = 224, so the box starts 112px left of center.
        int sTotalW = sBoxW + sGap + sSubmitW;
        // The box sits at height-64, the cooldown text at height-38 and Done at height-28.
        int sY = field_22790 - 64;
        int sX = field_22789 / 2 - sTotalW / 2;

        suggestionBoxX = sX;
        suggestionBoxY = sY;
        suggestionBoxW = sBoxW;
        suggestionBoxH = sBoxH;

        // EditBox with no border: the border is drawn manually in render(). The 3px
        // horizontal / 2px vertical inset leaves a small gap between the text and
        // the border.
        int innerPadX = 3;
        int innerPadY = 2;
        suggestionEdit = new class_342(
                field_22793,
                sX + innerPadX,
                sY + innerPadY,
                sBoxW - 2 * innerPadX,
                sBoxH - 2 * innerPadY,
                class_2561.method_43471("inventory-presets.suggestion.placeholder")
        );
        suggestionEdit.method_1880(500);
        suggestionEdit.method_1858(false);   // disable EditBox's own border render — we draw our own
        suggestionEdit.method_1868(0xFFFFFFFF);
        method_37063(suggestionEdit);

        suggestionSubmit = class_4185.method_46430(
                class_2561.method_43471("inventory-presets.suggestion.submit"),
                b -> submitSuggestion()
        ).method_46434(sX + sBoxW + sGap, sY, sSubmitW, sBoxH).method_46431();
        method_37063(suggestionSubmit);
    }

    private void submitSuggestion() {
        if (suggestionEdit == null) return;
        // Don't interrupt a running animation.
        if (submitAnimStartMs > 0L) return;

        String text = suggestionEdit.method_1882().trim();
        // Whitespace-only input is ignored and left in the box.
        if (text.isEmpty()) return;

        // The cooldown is checked before the box is cleared, so denied text stays editable.
        if (SuggestionSender.isCoolingDown()) {
            Sounds.playSuggestionDenied();
            return;
        }

        SuggestionSender.sendAsync(text);
        // The box is cleared only after the text has been handed to sendAsync.
        suggestionEdit.method_1852("");
        // Start the "Submitted" animation and blank the button label. The label is
        // restored in renderSuggestionFeedback once the animation finishes.
        submitAnimStartMs = System.currentTimeMillis();
        if (suggestionSubmit != null) {
            suggestionSubmit.method_25355(class_2561.method_43473());
        }
    }

    /** Cubic ease in + ease out, clamped 0..1. */
    private static float easeInOut(float t) {
        if (t <= 0f) return 0f;
        if (t >= 1f) return 1f;
        // Cubic ease in and out. For example, t = 0.25 gives 0.0625 and t = 0.75 gives 1 - 0.5³/2
        // = 0.9375, symmetric about 0.5.
        return t < 0.5f ? 4f * t * t * t : 1f - (float) Math.pow(-2f * t + 2f, 3) / 2f;
    }

    private void onDiscardToggle() {
        Settings settings = s();
        if (!settings.discardItemsNotInPreset) {
            class_310 mc = class_310.method_1551();
            mc.method_1507(new class_410(confirmed -> {
                // The discard option is only switched on after the confirm screen accepts it.
                // Switching it off in the else branch needs no confirmation.
                if (confirmed) settings.discardItemsNotInPreset = true;
                // This returns to this screen whether the prompt was accepted or cancelled.
                mc.method_1507(this);
            }, class_2561.method_43471("inventory-presets.confirm.discard.title"),
                    class_2561.method_43471("inventory-presets.confirm.discard.msg")));
        } else {
            settings.discardItemsNotInPreset = false;
            method_41843();
        }
    }

    private void addToggle(int x, int y, String key, boolean value, Consumer<Boolean> update) {
        method_37063(
                class_4185.method_46430(toggleLabel(key, value), b -> {
                    // This writes the value captured when the button was built. It works only
                    // because every click re-layouts and rebuilds the button with the fresh value.
                    // Without the re-layout, a second click would write the same value again.
                    update.accept(!value);
                    method_41843();
                })
                        .method_46434(x, y, ROW_W, 20)
                        .method_46431()
        );
    }

    private class_2561 toggleLabel(String key, boolean value) {
        return class_2561.method_43471("inventory-presets.config." + key).method_27661()
                .method_10852(class_2561.method_43470(": " + (value ? "ON" : "OFF")));
    }

    @Override
    public void method_25419() {
        // Toggles only change the settings in memory. They are persisted here, when the screen
        // closes.
        m().saveSettings();
        class_310.method_1551().method_1507(parent);
    }

    // ---------- render ----------

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        // The list is prepared before the widgets render, and its overlay is drawn after them.
        if (currentTab == 1) list.prepare();

        // Draw the suggestion-box backdrop and border before the widgets.
        if (currentTab == 2 && suggestionEdit != null) {
            // The backdrop is drawn before super so the borderless editor paints on top of it.
            renderSuggestionBackdrop(g);
        }

        super.method_25394(g, mouseX, mouseY, delta);
        g.method_27534(field_22793, field_22785, field_22789 / 2, 14, 0xFFFFFF);

        if (currentTab == 1) list.renderOverlay(g, field_22793, mouseX, mouseY);

        // "Submitted ✓" overlay on top of the submit button, drawn after the
        // widgets so it paints above them.
        if (currentTab == 2 && suggestionEdit != null) {
            renderSuggestionFeedback(g);
        }
    }

    /**
     * Draws a translucent backdrop and a 1px border around the borderless
     * suggestion EditBox, plus a centered placeholder when it is empty and unfocused.
     */
    private void renderSuggestionBackdrop(class_332 g) {
        g.method_25294(suggestionBoxX, suggestionBoxY,
                suggestionBoxX + suggestionBoxW, suggestionBoxY + suggestionBoxH,
                0x80101010);   // dark grey, 50% alpha

        // Border: white when focused, otherwise grey.
        boolean focused = suggestionEdit.method_25370();
        int borderColor = focused ? 0xFFFFFFFF : 0xFF6E6E6E;
        // The border lies one pixel outside the box on every side.
        int x0 = suggestionBoxX - 1;
        int y0 = suggestionBoxY - 1;
        int x1 = suggestionBoxX + suggestionBoxW + 1;
        int y1 = suggestionBoxY + suggestionBoxH + 1;
        g.method_25294(x0, y0, x1,      y0 + 1, borderColor); // top
        g.method_25294(x0, y1 - 1, x1,  y1,     borderColor); // bottom
        g.method_25294(x0, y0, x0 + 1,  y1,     borderColor); // left
        g.method_25294(x1 - 1, y0, x1,  y1,     borderColor); // right

        // Centered placeholder when empty.
        if (!focused && suggestionEdit.method_1882().isEmpty()) {
            String hint = class_2561.method_43471("inventory-presets.suggestion.placeholder").getString();
            int tw = field_22793.method_1727(hint);
            int tx = suggestionBoxX + (suggestionBoxW - tw) / 2;
            // For a 20px box the placeholder sits 6px below the top.
            int ty = suggestionBoxY + (suggestionBoxH - 8) / 2;
            g.method_51433(field_22793, hint, tx, ty, 0xFF808080, false);
        }
    }

    /**
     * Draws the cooldown text below the editor, and while the submit button is
     * animating, paints the "Submitted" label over it (rise in
     * {@link #SUBMIT_ANIM_UP_MS}, sit at rest for {@link #SUBMIT_ANIM_HOLD_MS},
     * fall out for {@link #SUBMIT_ANIM_DOWN_MS}). The button's own label stays
     * empty while animating and is restored once the animation finishes.
     */
    private void renderSuggestionFeedback(class_332 g) {
        String cooldownText = class_2561.method_43471("inventory-presets.suggestion.cooldown").getString();
        int cooldownW = field_22793.method_1727(cooldownText);
        g.method_51433(field_22793, cooldownText,
                (field_22789 - cooldownW) / 2, field_22790 - 38, 0xFFCCCCCC, false);

        if (suggestionSubmit == null || submitAnimStartMs <= 0L) return;

        long elapsed = System.currentTimeMillis() - submitAnimStartMs;
        // The end of the animation is detected here, during render. The timer is cleared and the
        // label restored on the first frame past 2040 ms.
        if (elapsed >= SUBMIT_ANIM_TOTAL_MS) {
            submitAnimStartMs = 0L;
            suggestionSubmit.method_25355(class_2561.method_43471("inventory-presets.suggestion.submit"));
            return;
        }

        int btnX = suggestionSubmit.method_46426();
        int btnY = suggestionSubmit.method_46427();
        int btnW = suggestionSubmit.method_25368();
        int btnH = suggestionSubmit.method_25364();

        // Raw (untranslated) label; "§a" = green color code.
        String txt = "§a✓ Submitted";
        int tw = field_22793.method_1727(txt);
        int textX = btnX + (btnW - tw) / 2;
        // With a 20px button this gives restingY = btnY + 6 and hiddenY = btnY + 20.
        int restingY = btnY + (btnH - 8) / 2;
        int hiddenY  = btnY + btnH;   // just below the button's bottom edge

        int textY;
        if (elapsed < SUBMIT_ANIM_UP_MS) {
            float t = easeInOut(elapsed / (float) SUBMIT_ANIM_UP_MS);
            // During the rise, textY moves from hiddenY to restingY. The fall below uses the same
            // curve in reverse.
            textY = Math.round(hiddenY + (restingY - hiddenY) * t);
        } else if (elapsed < SUBMIT_ANIM_UP_MS + SUBMIT_ANIM_HOLD_MS) {
            textY = restingY;
        } else {
            long downElapsed = elapsed - SUBMIT_ANIM_UP_MS - SUBMIT_ANIM_HOLD_MS;
            float t = easeInOut(downElapsed / (float) SUBMIT_ANIM_DOWN_MS);
            textY = Math.round(restingY + (hiddenY - restingY) * t);
        }

        // Scissor to the button's bounds so the label clips cleanly while animating.
        g.method_44379(btnX, btnY, btnX + btnW, btnY + btnH);
        g.method_51433(field_22793, txt, textX, textY, 0xFF55FF55, false);
        g.method_44380();
    }

    // ---------- input forwarding ----------

    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        // On the Presets tab the list gets first refusal. A handled click never reaches the other
        // widgets.
        if (currentTab == 1
                && list.mouseClicked(click.comp_4798(), click.comp_4799(), click.comp_4800().comp_4801())) {
            return true;
        }

        // If the suggestion box was focused and the click left nothing focused,
        // keep focus on the suggestion box.
        boolean editWasFocused = currentTab == 2
                && suggestionEdit != null
                && suggestionEdit.method_25370();
        boolean handled = super.method_25402(click, doubleClick);
        // Focus is restored only when the click cleared focus entirely. A click on another widget
        // keeps that widget's focus.
        if (editWasFocused && suggestionEdit != null && method_25399() == null) {
            method_25395(suggestionEdit);
            suggestionEdit.method_25365(true);
        }
        return handled;
    }

    @Override
    public boolean method_25403(class_11909 click, double offX, double offY) {
        if (currentTab == 1 && list.mouseDragged(click.comp_4798(), click.comp_4799())) return true;
        return super.method_25403(click, offX, offY);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        // The release is always forwarded to the list without consuming it, so a drag ends even if
        // the release lands elsewhere.
        if (currentTab == 1) list.mouseReleased();
        return super.method_25406(click);
    }

    @Override
    public boolean method_25401(double mx, double my, double scrollX, double scrollY) {
        if (currentTab == 1 && list.mouseScrolled(mx, my, scrollY)) return true;
        return super.method_25401(mx, my, scrollX, scrollY);
    }
}
