// Stand-in for Minecraft's player Abilities.
package net.minecraft;

public final class class_1656 {
    /** Instabuild: the player is in creative. */
    public boolean field_7477;
}
