// Stand-in for Minecraft's Util: the platform opens a URI by printing "open <uri>".
package net.minecraft;

import java.net.URI;

public final class class_156 {
    private static final OS PLATFORM = new OS();

    private class_156() {
    }

    public static OS method_668() {
        return PLATFORM;
    }

    public static final class OS {
        public void method_673(URI uri) {
            System.out.println("open " + uri);
        }
    }
}
