// Stand-in for Minecraft's Item: an id, a max stack size, the equipment slot it is worn in and its tags.
package net.minecraft;

import java.util.Locale;
import java.util.Set;

public final class class_1792 {
    private final String id;
    private final int maxStack;
    private final class_1304 equipmentSlot;
    private final Set<String> tags;

    public class_1792(String id, int maxStack, class_1304 equipmentSlot, String... tags) {
        this.id = id;
        this.maxStack = maxStack;
        this.equipmentSlot = equipmentSlot;
        this.tags = Set.of(tags);
    }

    public String id() {
        return id;
    }

    public int maxStack() {
        return maxStack;
    }

    public class_1304 equipmentSlot() {
        return equipmentSlot;
    }

    public Set<String> tags() {
        return tags;
    }

    /** "minecraft:oak_log" -> "Oak Log". */
    public String name() {
        // Real item names come from translations; here from the id.
        StringBuilder out = new StringBuilder();
        for (String word : id.substring(id.indexOf(':') + 1).split("_")) {
            if (out.length() > 0) out.append(' ');
            out.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return out.toString();
    }
}
