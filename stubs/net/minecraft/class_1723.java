// Stand-in for Minecraft's InventoryMenu: the player's 46 slots (0 result, 1-4 grid, 5-8 armor, 9-35 main, 36-44 hotbar, 45 offhand).
package net.minecraft;

public final class class_1723 extends class_1703 {
    public static final class_2960 field_21669 = class_2960.method_60656("container/slot/helmet");
    public static final class_2960 field_21670 = class_2960.method_60656("container/slot/chestplate");
    public static final class_2960 field_21671 = class_2960.method_60656("container/slot/leggings");
    public static final class_2960 field_21672 = class_2960.method_60656("container/slot/boots");
    public static final class_2960 field_21673 = class_2960.method_60656("container/slot/shield");

    private static final class_1304[] ARMOR = {class_1304.field_6169, class_1304.field_6174,
            class_1304.field_6172, class_1304.field_6166};

    public class_1723(class_1657 player) {
        super(null, 0);
        class_1661 inv = player.method_31548();
        // Each slot's container index equals its menu index, unlike Minecraft, whose result and
        // grid use a crafting container and whose hotbar, armor and offhand map to inventory 0-8,
        // 39-36 and 40.
        method_7621(new class_1735(inv, 0, 154, 28));
        for (int i = 0; i < 4; i++) method_7621(new class_1735(inv, 1 + i, 98 + (i % 2) * 18, 18 + (i / 2) * 18));
        for (int i = 0; i < 4; i++) {
            class_1304 equipment = ARMOR[i];
            method_7621(new class_1735(inv, 5 + i, 8, 8 + i * 18) {
                @Override
                public int method_7675() {
                    return 1;
                }

                @Override
                public boolean method_7680(class_1799 stack) {
                    return player.method_63623(stack, equipment);
                }
            });
        }
        for (int i = 0; i < 27; i++) method_7621(new class_1735(inv, 9 + i, 8 + (i % 9) * 18, 84 + (i / 9) * 18));
        for (int i = 0; i < 9; i++) method_7621(new class_1735(inv, 36 + i, 8 + i * 18, 142));
        method_7621(new class_1735(inv, 45, 77, 62));
    }

    /** Sends the whole menu to the server; the stand-in has no server. */
    public void method_7623() {
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        return class_1799.field_8037;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }
}
