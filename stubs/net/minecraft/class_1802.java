// Stand-in for Minecraft's Items: the stand-in game's whole item list.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Defines only these twelve items, not Minecraft's full Items list, and records them in this
 * class's map instead of the game's item registry.
 */
public final class class_1802 {
    public static final Map<String, class_1792> BY_ID = new LinkedHashMap<>();

    public static final class_1792 STONE = add("stone", 64, null);
    public static final class_1792 DIRT = add("dirt", 64, null);
    public static final class_1792 OAK_LOG = add("oak_log", 64, null, "minecraft:logs");
    public static final class_1792 ENDER_PEARL = add("ender_pearl", 16, null);
    public static final class_1792 BREAD = add("bread", 64, null);
    public static final class_1792 DIAMOND_SWORD = add("diamond_sword", 1, null, "minecraft:swords");
    public static final class_1792 SHIELD = add("shield", 1, null);
    public static final class_1792 IRON_HELMET = add("iron_helmet", 1, class_1304.field_6169, "minecraft:head_armor");
    public static final class_1792 IRON_CHESTPLATE = add("iron_chestplate", 1, class_1304.field_6174, "minecraft:chest_armor");
    public static final class_1792 IRON_LEGGINGS = add("iron_leggings", 1, class_1304.field_6172, "minecraft:leg_armor");
    public static final class_1792 IRON_BOOTS = add("iron_boots", 1, class_1304.field_6166, "minecraft:foot_armor");
    /** The toast icon. */
    public static final class_1792 field_8106 = add("chest", 64, null);

    private class_1802() {
    }

    private static class_1792 add(String path, int maxStack, class_1304 slot, String... tags) {
        class_1792 item = new class_1792("minecraft:" + path, maxStack, slot, tags);
        BY_ID.put(item.id(), item);
        return item;
    }

    /** Looks an item up by "minecraft:stone" or "stone"; null when unknown. */
    public static class_1792 byId(String id) {
        return BY_ID.get(id.contains(":") ? id : "minecraft:" + id);
    }
}
