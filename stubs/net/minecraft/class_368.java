// Stand-in for Minecraft's Toast.
package net.minecraft;

public interface class_368 {
    class_369 method_61988();

    void method_61989(class_374 manager, long visibleMs);

    void method_1986(class_332 graphics, class_327 font, long visibleMs);

    default int method_29049() {
        return 160;
    }

    default int method_29050() {
        return 32;
    }

    /**
     * Unlike Minecraft's, these constants carry no slide sounds.
     */
    enum class_369 {
        field_2210,
        field_2209
    }
}
