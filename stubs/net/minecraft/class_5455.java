// Stand-in for Minecraft's RegistryAccess: its only registry is the stand-in item list (class_1802).
package net.minecraft;

public final class class_5455 implements class_7225.class_7874 {
}
