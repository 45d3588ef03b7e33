// Stand-in for Minecraft's ItemStack, with its codec checked against the stand-in item list.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Objects;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0, null);
    public static final Codec<class_1799> field_24671 = new StackCodec();

    private final class_1792 item;
    private int count;
    /** Opaque data components; null when the stack has none. */
    private final JsonObject components;

    public class_1799(class_1792 item) {
        this(item, 1, null);
    }

    public class_1799(class_1792 item, int count, JsonObject components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public class_1792 method_7909() {
        return item;
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        if (this != field_8037) this.count = count;
    }

    public int method_7914() {
        return item == null ? 64 : item.maxStack();
    }

    public class_1799 method_7972() {
        return method_46651(count);
    }

    public class_1799 method_46651(int count) {
        return method_7960() ? field_8037 : new class_1799(item, count, components == null ? null : components.deepCopy());
    }

    public void method_7933(int n) {
        method_7939(count + n);
    }

    public void method_7934(int n) {
        method_7939(count - n);
    }

    public class_1799 method_7971(int n) {
        int taken = Math.min(n, method_7947());
        class_1799 out = method_46651(taken);
        method_7934(taken);
        return out;
    }

    /** The hover name. */
    public class_2561 method_7964() {
        return class_2561.method_43470(method_7960() ? "Air" : item.name());
    }

    public static boolean method_7973(class_1799 a, class_1799 b) {
        return a.method_7947() == b.method_7947() && method_31577(a, b);
    }

    public static boolean method_7984(class_1799 a, class_1799 b) {
        return (a.method_7960() ? null : a.item) == (b.method_7960() ? null : b.item);
    }

    public static boolean method_31577(class_1799 a, class_1799 b) {
        if (a.method_7960() || b.method_7960()) return a.method_7960() && b.method_7960();
        return a.item == b.item && Objects.equals(a.components, b.components);
    }

    @Override
    public String toString() {
        if (method_7960()) return "empty";
        // Prints the id, then the count, then any components, unlike Minecraft's ItemStack, which
        // prints the count followed by the item.
        return item.id() + " x" + count + (components == null ? "" : " " + components);
    }

    /** Encodes {"id", "count", "components"}; parses only ids of the stand-in item list, counts 1..99. */
    private static final class StackCodec implements Codec<class_1799> {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, class_1799 stack) {
            if (stack.method_7960()) return DataResult.error("Cannot encode an empty item stack");
            JsonObject json = new JsonObject();
            json.addProperty("id", stack.item.id());
            json.addProperty("count", stack.count);
            if (stack.components != null) json.add("components", stack.components.deepCopy());
            return DataResult.success(ops.fromJson(json));
        }

        @Override
        public <T> DataResult<class_1799> parse(DynamicOps<T> ops, T input) {
            JsonElement json = ops.toJson(input);
            if (json == null || !json.isJsonObject()) return DataResult.error("Not an item stack object: " + json);
            JsonObject obj = json.getAsJsonObject();
            JsonElement id = obj.get("id");
            class_1792 item = id != null && id.isJsonPrimitive() ? class_1802.BY_ID.get(id.getAsString()) : null;
            if (item == null) return DataResult.error("Unknown item " + id);
            int count;
            try {
                count = obj.has("count") ? obj.get("count").getAsInt() : 1;
            } catch (RuntimeException e) {
                return DataResult.error("Bad count " + obj.get("count"));
            }
            if (count < 1 || count > 99) return DataResult.error("Count out of range [1-99]: " + count);
            JsonElement components = obj.get("components");
            if (components != null && !components.isJsonObject()) return DataResult.error("Bad components " + components);
            return DataResult.success(new class_1799(item, count,
                    components == null ? null : components.getAsJsonObject().deepCopy()));
        }
    }
}
