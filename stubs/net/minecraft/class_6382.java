// Stand-in for Minecraft's NarrationElementOutput: the stand-in narrates nothing.
package net.minecraft;

public interface class_6382 {
}
