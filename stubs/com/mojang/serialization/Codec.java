// Stand-in for DataFixerUpper's Codec: encodes and parses a value through any DynamicOps.
package com.mojang.serialization;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);
}
