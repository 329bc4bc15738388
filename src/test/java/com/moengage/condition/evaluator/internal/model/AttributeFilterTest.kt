/*
 * Decodes one attribute filter from JSON and checks that its snake_case strings reach the right
 * enum constants, and that decoding rejects a missing key.
 */
package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class AttributeFilterTest {

    /**
     * Every key is present, some with null, because the second test shows that an absent key
     * fails.
     */
    private val json = """{"name":"last_seen","negate":false,"case_sensitive":null,"value":3,
        "value1":null,"value_type":"relative_past","operator":"in_the_past",
        "data_type":"datetime","array_filter_type":"any_of"}"""

    @Test
    fun serialNamesMapToTheConstants() {
        val filter = Json.decodeFromString<AttributeFilter>(json)

        assertEquals("last_seen", filter.name)
        assertEquals(JsonPrimitive(3), filter.value)
        assertNull(filter.caseSensitive)
        // The strings differ from the constant names: relative_past decodes to PAST and datetime
        // to DATE.
        assertEquals(DateValueType.PAST, filter.valueType)
        assertEquals(SupportedOperator.IN_THE_PAST, filter.operator)
        assertEquals(SupportedDataType.DATE, filter.dataType)
        assertEquals(ArrayFilterType.ANY_OF, filter.arrayFilterType)
    }

    @Test
    fun missingKeyFails() {
        assertThrows(SerializationException::class.java) {
            // Deleting the "value1":null pair leaves value1 absent, which must throw even though a
            // null value for it decodes.
            Json.decodeFromString<AttributeFilter>(json.replace(""""value1":null,""", ""))
        }
    }
}
