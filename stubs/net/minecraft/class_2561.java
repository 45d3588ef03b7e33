// Stand-in for Minecraft's Component: literal or translatable text, resolved from every assets/*/lang/en_us.json on the class path.
package net.minecraft;

public interface class_2561 {
    String getString();

    default class_5250 method_27661() {
        return new class_5250(this);
    }

    static class_5250 method_43470(String text) {
        return new class_5250(text, null);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(null, key);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args);
    }

    static class_5250 method_43473() {
        return new class_5250("", null);
    }
}
