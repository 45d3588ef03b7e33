// Stand-in for Minecraft's InputWithModifiers.
package net.minecraft;

public interface class_11907 {
    int modifiers();

    default boolean hasShiftDown() {
        return (modifiers() & 1) != 0;
    }
}
