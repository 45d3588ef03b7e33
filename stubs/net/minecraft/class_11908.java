// Stand-in for Minecraft's KeyEvent (GLFW key codes).
package net.minecraft;

public record class_11908(int key, int scancode, int modifiers) implements class_11907 {
    public boolean method_74231() {
        return key == 256;
    }
}
