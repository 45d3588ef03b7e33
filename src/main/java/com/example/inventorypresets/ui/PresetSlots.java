package com.example.inventorypresets.ui;

import net.minecraft.class_1263;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1723;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2960;

/**
 * Slot types used by the preset editor menu.
 */
final class PresetSlots {
    private PresetSlots() {}

    /**
     * Armor slot: holds one item that the player can wear in
     * {@code equipmentSlot}, and shows the matching empty-slot icon.
     */
    static final class ArmorSlot extends class_1735 {
        private final class_1657 player;
        private final class_1304 equipmentSlot;
        private final class_2960 emptyIcon;

        ArmorSlot(final class_1263 container, final int index, final int x,
                  final int y, final class_1657 player,
                  final class_1304 equipmentSlot, final class_2960 emptyIcon) {
            super(container, index, x, y);
            this.player = player;
            this.equipmentSlot = equipmentSlot;
            this.emptyIcon = emptyIcon;
        }

        @Override
        public int method_7675() {
            return 1;
        }

        @Override
        public boolean method_7680(final class_1799 stack) {
            return this.player != null
                    && this.player.method_63623(stack, this.equipmentSlot);
        }

        @Override
        public class_2960 method_7679() {
            return this.emptyIcon;
        }
    }

    /** Offhand slot showing the shield empty-slot icon. */
    static final class OffhandSlot extends class_1735 {
        OffhandSlot(final class_1263 container, final int index, final int x,
                    final int y) {
            super(container, index, x, y);
        }

        @Override
        public class_2960 method_7679() {
            return class_1723.field_21673;
        }
    }

    /** Catalog cells never accept placement; preset slots keep vanilla's
     *  place rules. */
    static final class CatalogSlot extends class_1735 {
        CatalogSlot(final class_1263 container, final int index, final int x,
                    final int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean method_7680(final class_1799 stack) {
            return false;
        }

        @Override
        public boolean method_7674(final class_1657 player) {
            return true; // still pickable
        }
    }
}
