// Stand-in for Minecraft's InputConstants.
package net.minecraft;

public final class class_3675 {
    public static final class_306 field_16237 = new class_306(-1);

    private class_3675() {
    }

    public record class_306(int method_1444) {
    }

    /**
     * This stub's key-type enum has one constant, while Minecraft's has three kinds (keysym,
     * scancode, mouse).
     */
    public enum class_307 {
        field_1668
    }
}
