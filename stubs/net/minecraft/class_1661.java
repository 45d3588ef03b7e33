// Stand-in for Minecraft's player Inventory: one container whose indexes are the inventory menu's slot ids.
package net.minecraft;

public final class class_1661 extends class_1277 {
    public class_1661() {
        super(46);
    }
}
