/*
 * Checks that attributes chained inside a buildProperties block all reach the payload with their
 * value types kept.
 */
package com.moengage.core

import org.junit.Assert.assertEquals
import org.junit.Test

class PropertiesTest {

    @Test
    fun blockAddsItsPairs() {
        val properties = buildProperties {
            addAttribute("plan", "gold").addAttribute("seats", 3)
        }

        assertEquals(mapOf("plan" to "gold", "seats" to 3), properties.payload.getAll())
    }
}
