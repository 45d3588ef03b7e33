// Stand-in for Minecraft's RegistryOps: the given ops, with the registries the item codec checks ids against.
package net.minecraft;

import com.google.gson.JsonElement;
import com.mojang.serialization.DynamicOps;

public final class class_6903<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;
    private final class_7225.class_7874 registries;

    public class_6903(DynamicOps<T> delegate, class_7225.class_7874 registries) {
        this.delegate = delegate;
        this.registries = registries;
    }

    public class_7225.class_7874 registries() {
        return registries;
    }

    @Override
    public T fromJson(JsonElement json) {
        return delegate.fromJson(json);
    }

    @Override
    public JsonElement toJson(T value) {
        return delegate.toJson(value);
    }
}
