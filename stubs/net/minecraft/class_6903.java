// Stand-in for Minecraft's RegistryOps: the given ops; the item codec checks ids against the stand-in item list.
package net.minecraft;

import com.google.gson.JsonElement;
import com.mojang.serialization.DynamicOps;

public final class class_6903<T> implements DynamicOps<T> {
    private final DynamicOps<T> delegate;

    public class_6903(DynamicOps<T> delegate) {
        this.delegate = delegate;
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
