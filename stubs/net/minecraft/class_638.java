// Stand-in for Minecraft's ClientLevel: registries, features, and local sounds printed as "sound <id> <volume> <pitch>".
package net.minecraft;

public final class class_638 {
    private final class_5455 registries = new class_5455();
    private final class_7699 features = new class_7699();

    public class_5455 method_30349() {
        return registries;
    }

    public class_7699 method_45162() {
        return features;
    }

    public void method_45446(class_2338 pos, class_3414 sound, class_3419 source, float volume, float pitch,
                             boolean delay) {
        System.out.println("sound " + sound.id() + " " + volume + " " + pitch);
    }
}
