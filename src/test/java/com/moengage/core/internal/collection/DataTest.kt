/*
 * Exercises the data map made by buildDataMap: typed getters with and without defaults, strict
 * type checks, building from an initial map, and value equality.
 */
package com.moengage.core.internal.collection

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

class DataTest {

    @Test
    fun gettersReturnValuesAndDefaults() {
        val json = JSONObject()
        val data = buildDataMap {
            put("int", 1)
            put("double", 2.5)
            put("long", 3L)
            put("string", "s")
            put("boolean", true)
            put("json", json)
            put("map", mapOf("k" to "v"))
        }

        assertEquals(1, data.getInt("int", 0))
        // getDouble without a default returns a nullable value, hence the !! here.
        assertEquals(2.5, data.getDouble("double")!!, 0.0)
        assertEquals(3L, data.getLong("long", 0L))
        assertEquals("s", data.getString("string"))
        assertEquals(true, data.getBoolean("boolean", false))
        assertSame(json, data.getJSONObject("json"))
        assertEquals(mapOf("k" to "v"), data.getMap<String, String>("map"))
        // A missing key returns the given default; getters without one return null.
        assertEquals(7, data.getInt("missing", 7))
        assertEquals("d", data.getString("missing", "d"))
        assertNull(data.getLong("missing"))
        assertNull(data.getMap<String, String>("missing"))
    }

    @Test
    fun wrongTypeThrowsClassCastException() {
        val data = buildDataMap { put("long", 5L) }

        // A stored Long is never converted: getInt, getDouble, getString and getMap all throw
        // ClassCastException instead of widening or narrowing it.
        assertThrows(ClassCastException::class.java) { data.getInt("long", 0) }
        assertThrows(ClassCastException::class.java) { data.getDouble("long") }
        assertThrows(ClassCastException::class.java) { data.getString("long") }
        assertThrows(ClassCastException::class.java) { data.getMap<String, Any>("long", emptyMap()) }
    }

    @Test
    fun putAllRemoveAndEqualsIgnoreOrder() {
        val initial = mapOf<String, Any>("a" to 1)
        val data = buildDataMap(initial) {
            putAll(mapOf("b" to 2, "c" to 3))
            remove("c")
        }

        // The initial map keeps its single pair after putAll and remove on the built map.
        assertEquals(mapOf("a" to 1), initial)
        // Equality and hashing ignore insertion order, so maps with the same pairs compare equal
        // and collapse to one set element.
        assertEquals(buildDataMap { put("b", 2); put("a", 1) }, data)
        assertEquals(1, hashSetOf(data, buildDataMap { put("b", 2); put("a", 1) }).size)
        // A map whose only pair was removed equals emptyDataMap().
        assertEquals(emptyDataMap(), buildDataMap { put("x", 1); remove("x") })
    }
}
