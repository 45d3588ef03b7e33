// Stand-in for Minecraft's WidgetSprites.
package net.minecraft;

public record class_8666(class_2960 normal, class_2960 highlighted) {
}
