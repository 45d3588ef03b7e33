// Stand-in for Minecraft's Slot: one container index shown at x, y of a menu.
package net.minecraft;

import java.util.Optional;

public class class_1735 {
    private final class_1263 container;
    private final int containerIndex;
    public final int x;
    public final int y;
    /** This slot's index in its menu, set by addSlot. */
    public int field_7874;

    public class_1735(class_1263 container, int containerIndex, int x, int y) {
        this.container = container;
        this.containerIndex = containerIndex;
        this.x = x;
        this.y = y;
    }

    public class_1799 method_7677() {
        return container.method_5438(containerIndex);
    }

    public void method_7673(class_1799 stack) {
        container.method_5447(containerIndex, stack);
        method_7668();
    }

    public void method_53512(class_1799 stack) {
        method_7673(stack);
    }

    public boolean method_7681() {
        return !method_7677().method_7960();
    }

    public int method_7675() {
        return 99;
    }

    public int method_7676(class_1799 stack) {
        return Math.min(method_7675(), stack.method_7914());
    }

    public boolean method_7680(class_1799 stack) {
        return true;
    }

    public boolean method_7674(class_1657 player) {
        return true;
    }

    public class_2960 method_7679() {
        return null;
    }

    /**
     * Does nothing here; Minecraft's Slot passes the change on to its container.
     */
    public void method_7668() {
    }

    public void method_7667(class_1657 player, class_1799 stack) {
    }

    /** Puts up to {@code n} of {@code stack} here; returns what is left of it. */
    public class_1799 method_32755(class_1799 stack, int n) {
        if (stack.method_7960() || !method_7680(stack)) return stack;
        class_1799 current = method_7677();
        if (!current.method_7960() && !class_1799.method_31577(current, stack)) return stack;
        int moved = Math.min(Math.min(n, stack.method_7947()), method_7676(stack) - current.method_7947());
        if (moved <= 0) return stack;
        if (current.method_7960()) {
            method_7673(stack.method_7971(moved));
        } else {
            stack.method_7934(moved);
            current.method_7933(moved);
            method_7673(current);
        }
        return stack;
    }

    /** Takes up to {@code min(n, limit)} from here, when the player may pick up. */
    public Optional<class_1799> method_34264(int n, int limit, class_1657 player) {
        // Only the pickup rule is checked; Minecraft also refuses when modification is not allowed
        // and the limit is below the slot's count.
        if (!method_7674(player)) return Optional.empty();
        class_1799 current = method_7677();
        class_1799 taken = current.method_7971(Math.min(n, limit));
        method_7673(current.method_7960() ? class_1799.field_8037 : current);
        return taken.method_7960() ? Optional.empty() : Optional.of(taken);
    }

    public class_1799 method_32753(int n, int limit, class_1657 player) {
        Optional<class_1799> taken = method_34264(n, limit, player);
        taken.ifPresent(stack -> method_7667(player, stack));
        return taken.orElse(class_1799.field_8037);
    }
}
