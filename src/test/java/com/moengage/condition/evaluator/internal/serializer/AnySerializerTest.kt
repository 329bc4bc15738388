/*
 * Checks how AnySerializer writes untyped values: strings, numbers, booleans, lists and maps nest
 * as JSON, while types it does not match, such as Float and Char, become null.
 */
package com.moengage.condition.evaluator.internal.serializer

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class AnySerializerTest {

    private fun encode(value: Any?) = Json.encodeToString(AnySerializer(), value)

    @Test
    fun encodesPrimitivesListsAndMaps() {
        val value = mapOf(
            "s" to "a",
            "n" to listOf(1, 2L, 1.5, true),
            "nested" to mapOf("list" to listOf(mapOf("k" to "v")))
        )

        assertEquals(
            """{"s":"a","n":[1,2,1.5,true],"nested":{"list":[{"k":"v"}]}}""",
            encode(value)
        )
    }

    @Test
    fun unmatchedTypesEncodeAsNull() {
        assertEquals("null", encode(1.5f))
        // A Char inside a list becomes null in place, and the other elements are kept.
        assertEquals("""[null,"x"]""", encode(listOf('c', "x")))
    }
}
