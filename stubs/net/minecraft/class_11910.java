// Stand-in for Minecraft's MouseButtonInfo.
package net.minecraft;

public record class_11910(int comp_4801, int modifiers) {
}
