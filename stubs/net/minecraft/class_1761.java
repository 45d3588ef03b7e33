// Stand-in for Minecraft's CreativeModeTab: a named, typed list of display items.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class class_1761 {
    private final class_2561 name;
    private final class_7916 type;
    private final class_1799 icon;
    private final List<class_1799> displayItems = new ArrayList<>();

    public class_1761(String name, class_7916 type, class_1792 icon) {
        this.name = class_2561.method_43470(name);
        this.type = type;
        this.icon = new class_1799(icon);
    }

    /**
     * Always true here, unlike Minecraft, where it is true only when display items exist.
     */
    public boolean method_47311() {
        return true;
    }

    public class_7916 method_47312() {
        return type;
    }

    public Collection<class_1799> method_47313() {
        return displayItems;
    }

    /** Fills the display items; called by class_7706. */
    void display(List<class_1792> items) {
        displayItems.clear();
        items.forEach(item -> displayItems.add(new class_1799(item)));
    }

    public boolean method_7756() {
        return type != class_7916.field_41053;
    }

    public boolean method_45412(class_1799 stack) {
        return displayItems.stream().anyMatch(s -> class_1799.method_7984(s, stack));
    }

    public class_2561 method_7737() {
        return name;
    }

    public class_1799 method_7747() {
        return icon;
    }

    /**
     * Always true; Minecraft hides an empty category tab.
     */
    public boolean method_7754() {
        return true;
    }

    public enum class_7916 {
        field_41052,
        field_41053,
        field_41055
    }
}
