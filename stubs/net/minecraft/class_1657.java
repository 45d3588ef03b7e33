// Stand-in for Minecraft's Player (the local player): inventory, its menu and abilities.
package net.minecraft;

public class class_1657 {
    private final class_1661 inventory = new class_1661();
    private final class_1656 abilities = new class_1656();
    public final class_1723 field_7498 = new class_1723(this);

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1656 method_31549() {
        return abilities;
    }

    public boolean method_56992() {
        return abilities.field_7477;
    }

    /**
     * Always 0, 64, 0 here; Minecraft gives the block the player stands in.
     */
    public class_2338 method_24515() {
        return new class_2338(0, 64, 0);
    }

    public boolean method_63623(class_1799 stack, class_1304 slot) {
        return !stack.method_7960() && stack.method_7909().equipmentSlot() == slot;
    }
}
