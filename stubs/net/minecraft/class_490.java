// Stand-in for Minecraft's InventoryScreen: the player's inventory menu on screen.
package net.minecraft;

public class class_490 extends class_465<class_1723> {
    public class_490(class_1657 player) {
        super(player.field_7498, player.method_31548(), class_2561.method_43470("Inventory"));
    }

    @Override
    protected void method_2389(class_332 graphics, float delta, int mouseX, int mouseY) {
    }

    /** Draws the player model; the stand-in draws nothing. */
    public static void method_2486(class_332 graphics, int x1, int y1, int x2, int y2, int size, float yOffset,
                                   float mouseX, float mouseY, class_1657 entity) {
    }
}
