// Stand-in for Minecraft's FeatureFlagSet.
package net.minecraft;

/**
 * Holds no flags at all, unlike Minecraft's FeatureFlagSet, which stores a set of enabled feature
 * flags.
 */
public final class class_7699 {
}
