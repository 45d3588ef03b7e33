// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_42571 = new class_3414("minecraft:ui.click.low");
    public static final class_3414 field_15197 = new class_3414("minecraft:ui.click.soft");
    public static final class_3414 field_14627 = new class_3414("minecraft:ui.click.high");
    public static final class_3414 field_15008 = new class_3414("minecraft:ui.denied");

    private class_3417() {
    }
}
