/*
 * Checks how a StackId parsed from codec JSON compares: object key order and the count field do
 * not affect equality, while array order and missing components do, and sameType still matches
 * stacks whose components differ.
 */
package com.example.inventorypresets.planner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;

class StackIdTest {
    static StackId id(String json) {
        return StackId.fromCodecJson(JsonParser.parseString(json), 64);
    }

    @Test
    void exactEqualityIgnoresKeyOrderOnly() {
        StackId a = id("{\"id\":\"minecraft:stone\",\"count\":3,\"components\":{\"b\":[1,2],\"a\":{\"y\":1,\"x\":2}}}");
        // Count 9 against 3 still compares equal.
        StackId b = id("{\"components\":{\"a\":{\"x\":2,\"y\":1},\"b\":[1,2]},\"id\":\"minecraft:stone\",\"count\":9}");
        assertEquals(a, b);
        assertTrue(a.exactlyMatches(b));
        // Only the b array is reversed, so exact equality fails.
        StackId reordered = id("{\"id\":\"minecraft:stone\",\"components\":{\"b\":[2,1],\"a\":{\"y\":1,\"x\":2}}}");
        assertNotEquals(a, reordered);
        assertTrue(a.sameType(reordered));
        assertNotEquals(a, id("{\"id\":\"minecraft:stone\"}"));
    }
}
