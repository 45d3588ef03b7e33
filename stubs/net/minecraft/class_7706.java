// Stand-in for Minecraft's CreativeModeTabs: a few category tabs over the stand-in items, the search tab and an inventory tab.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_7706 {
    private static final class_1761 BUILDING = new class_1761("Building Blocks", class_1761.class_7916.field_41052, class_1802.STONE);
    private static final class_1761 COMBAT = new class_1761("Combat", class_1761.class_7916.field_41052, class_1802.DIAMOND_SWORD);
    private static final class_1761 FOOD = new class_1761("Food & Drinks", class_1761.class_7916.field_41052, class_1802.BREAD);
    private static final class_1761 TOOLS = new class_1761("Tools & Utilities", class_1761.class_7916.field_41052, class_1802.ENDER_PEARL);
    private static final class_1761 SEARCH = new class_1761("Search Items", class_1761.class_7916.field_41055, class_1802.field_8106);
    private static final class_1761 INVENTORY = new class_1761("Survival Inventory", class_1761.class_7916.field_41053, class_1802.field_8106);
    private static final List<class_1761> ALL = List.of(BUILDING, COMBAT, FOOD, TOOLS, SEARCH, INVENTORY);

    private class_7706() {
    }

    /**
     * Ignores its arguments, rebuilds and returns true at each call; the game's version rebuilds
     * and returns true only when the flags, permission setting or registries have changed.
     */
    public static boolean method_47330(class_7699 features, boolean hasPermissions, class_7225.class_7874 registries) {
        BUILDING.display(List.of(class_1802.STONE, class_1802.DIRT, class_1802.OAK_LOG));
        COMBAT.display(List.of(class_1802.DIAMOND_SWORD, class_1802.SHIELD, class_1802.IRON_HELMET,
                class_1802.IRON_CHESTPLATE, class_1802.IRON_LEGGINGS, class_1802.IRON_BOOTS));
        FOOD.display(List.of(class_1802.BREAD));
        TOOLS.display(List.of(class_1802.ENDER_PEARL, class_1802.field_8106));
        SEARCH.display(new ArrayList<>(class_1802.BY_ID.values()));
        return true;
    }

    public static List<class_1761> method_47335() {
        return ALL;
    }

    public static class_1761 method_47344() {
        return SEARCH;
    }

    public static class_1761 method_47328() {
        return BUILDING;
    }
}
