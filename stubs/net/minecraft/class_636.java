// Stand-in for Minecraft's MultiPlayerGameMode: slot clicks reach the menu, creative slot sets the inventory.
package net.minecraft;

public final class class_636 {
    /** Handles a container click: the stand-in has no server, the menu runs it. */
    public void method_2906(class_1703 menu, int slotId, int button, class_1713 type, class_1657 player) {
        menu.method_7593(slotId, button, type, player);
    }

    /** Sends a creative slot set; the stand-in sets that inventory slot. */
    public void method_2909(class_1799 stack, int slot) {
        class_310.method_1551().field_1724.field_7498.method_7611(slot).method_7673(stack);
    }
}
