/*
 * Backs the Data interface with a LinkedHashMap, so keys keep insertion order and putting an
 * existing key replaces its value in place. Every typed getter follows one pattern: a missing key
 * returns the default or null, a present value of another type throws ClassCastException, and a
 * matching value is returned as is. Stored values are never null because put and putAll take Any.
 */
package com.moengage.core.internal.collection.impl

import com.moengage.core.internal.collection.Data
import org.json.JSONObject

internal class DataMapImpl(initialData: Map<String, Any> = emptyMap()) : Data {

    /**
     * Copies initialData, so later changes to the caller's map do not show here, and changes here
     * do not reach the caller's map.
     */
    private val map: MutableMap<String, Any> = LinkedHashMap(initialData)

    /**
     * Returns the backing map itself rather than a copy, so later put or remove calls show through
     * the returned reference.
     */
    override fun getAll(): Map<String, Any> {
        return map
    }

    override fun get(key: String): Any? {
        return map[key]
    }

    @Throws(ClassCastException::class)
    override fun getInt(key: String, defaultValue: Int): Int {
        // Types are matched exactly with no numeric widening: a stored 5L or 5.0 under key throws
        // instead of converting to the Int 5.
        val value = map[key] ?: return defaultValue
        if (value !is Int) throw ClassCastException("$key is not of type Int")
        return value
    }

    @Throws(ClassCastException::class)
    override fun getInt(key: String): Int? {
        val value = map[key] ?: return null
        if (value !is Int) throw ClassCastException("$key is not of type Int")
        return value
    }

    @Throws(ClassCastException::class)
    override fun getDouble(key: String, defaultValue: Double): Double {
        val value = map[key] ?: return defaultValue
        if (value !is Double) throw ClassCastException("$key is not of type Double")
        return value
    }

    @Throws(ClassCastException::class)
    override fun getDouble(key: String): Double? {
        val value = map[key] ?: return null
        if (value !is Double) throw ClassCastException("$key is not of type Double")
        return value
    }

    @Throws(ClassCastException::class)
    override fun getLong(key: String, defaultValue: Long): Long {
        val value = map[key] ?: return defaultValue
        if (value !is Long) throw ClassCastException("$key is not of type Long")
        return value
    }

    @Throws(ClassCastException::class)
    override fun getLong(key: String): Long? {
        val value = map[key] ?: return null
        if (value !is Long) throw ClassCastException("$key is not of type Long")
        return value
    }

    @Throws(ClassCastException::class)
    override fun getString(key: String, defaultValue: String): String {
        val value = map[key] ?: return defaultValue
        if (value !is String) throw ClassCastException("$key is not of type String")
        return value
    }

    override fun getString(key: String): String? {
        val value = map[key] ?: return null
        if (value !is String) throw ClassCastException("$key is not of type String")
        return value
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        val value = map[key] ?: return defaultValue
        if (value !is Boolean) throw ClassCastException("$key is not of type Boolean")
        return value
    }

    override fun getBoolean(key: String): Boolean? {
        val value = map[key] ?: return null
        if (value !is Boolean) throw ClassCastException("$key is not of type Boolean")
        return value
    }

    override fun getJSONObject(key: String, defaultValue: JSONObject): JSONObject {
        val value = map[key] ?: return defaultValue
        if (value !is JSONObject) throw ClassCastException("$key is not of type JSONObject")
        return value
    }

    override fun getJSONObject(key: String): JSONObject? {
        val value = map[key] ?: return null
        if (value !is JSONObject) throw ClassCastException("$key is not of type JSONObject")
        return value
    }

    override fun <T, S> getMap(key: String, defaultValue: Map<T, S>): Map<T, S> {
        // Only the outer type is checked; the cast to Map<T, S> is unchecked because generics are
        // erased, so a wrong key or value type surfaces later as ClassCastException where an
        // element is read.
        val value = map[key] ?: return defaultValue
        if (value !is Map<*, *>) throw ClassCastException("$key is not of type Map<>")
        return value as Map<T, S>
    }

    override fun <T, S> getMap(key: String): Map<T, S>? {
        val value = map[key] ?: return null
        if (value !is Map<*, *>) throw ClassCastException("$key is not of type Map<String, Any>")
        return value as Map<T, S>
    }

    override fun put(key: String, value: Any) {
        map[key] = value
    }

    /**
     * Entries from data overwrite existing keys in place, and new keys are appended after the
     * existing ones in data's iteration order.
     */
    override fun putAll(data: Map<String, Any>) {
        map.putAll(data)
    }

    override fun remove(key: String) {
        map.remove(key)
    }

    /**
     * Prints entries in insertion order, for example {a=1, b=x}.
     */
    override fun toString(): String {
        return map.toString()
    }

    /**
     * Compares entries with any Data through getAll, ignoring order, so two DataMapImpl instances
     * with the same entries in different orders are equal; a plain Map is never equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is Data && map == other.getAll()
    }

    /**
     * The hash comes from the same map that equals compares, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        return map.hashCode()
    }
}
