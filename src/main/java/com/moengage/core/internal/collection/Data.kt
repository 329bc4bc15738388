package com.moengage.core.internal.collection

import org.json.JSONObject

/**
 * Provides a type-safe and structured way to store, access, and manage key-value data.
 *
 * This interface defines a contract for handling different types of data, including primitive
 * types, JSON objects and maps while ensuring type safety through typed accessors.
 * It also provides utility functions for retrieving values with optional default values,
 * and performing common operations like adding, updating, and removing data.
 */
interface Data {

    /**
     * Returns a map containing all key-value pairs stored in this `Data` object.
     */
    fun getAll(): Map<String, Any>

    /**
     * Returns the value associated with the given [key].
     */
    fun get(key: String): Any?

    /**
     * Returns the value associated with the given [key].
     * If the key is not present, returns the provided [defaultValue].
     */
    @Throws(ClassCastException::class)
    fun getInt(key: String, defaultValue: Int): Int

    /**
     * Returns the value associated with the given [key].
     * If the key is not present, returns null.
     */
    @Throws(ClassCastException::class)
    fun getInt(key: String): Int?

    /**
     * Returns the value associated with the given [key].
     * If the key is not present, returns the provided [defaultValue].
     */
    @Throws(ClassCastException::class)
    fun getDouble(key: String, defaultValue: Double): Double

    /**
     * Returns the value associated with the given [key].
     * If the key is not present, returns null.
     */
    @Throws(ClassCastException::class)
    fun getDouble(key: String): Double?

    /**
     * Returns the value associated with the given [key].
     * If the key is not present, returns the provided [defaultValue].
     */
    @Throws(ClassCastException::class)
    fun getLong(key: String, defaultValue: Long): Long

    /**
     * Returns the value associated with the given [key].
     * If the key is not present, returns null.
     */
    @Throws(ClassCastException::class)
    fun getLong(key: String): Long?

    /**
     * Returns the value associated with the given [key].
     * If the key is not present, returns the provided [defaultValue].
     */
    @Throws(ClassCastException::class)
    fun getString(key: String, defaultValue: String): String

    /**
     * Returns the value associated with the given [key].
     * If the key is not present, returns null.
     */
    @Throws(ClassCastException::class)
    fun getString(key: String): String?

    /**
     * Returns the value associated with the given [key].
     * If the key is not present, returns the provided [defaultValue].
     */
    @Throws(ClassCastException::class)
    fun getBoolean(key: String, defaultValue: Boolean): Boolean

    /**
     * Returns the value associated with the given [key].
     * If the key is not present, returns null.
     */
    @Throws(ClassCastException::class)
    fun getBoolean(key: String): Boolean?

    /**
     * Returns the value associated with the given [key].
     * If the key is not present, returns the provided [defaultValue].
     */
    @Throws(ClassCastException::class)
    fun getJSONObject(key: String, defaultValue: JSONObject): JSONObject

    /**
     * Returns the value associated with the given [key].
     * If the key is not present, returns null.
     */
    @Throws(ClassCastException::class)
    fun getJSONObject(key: String): JSONObject?

    /**
     * Returns the value associated with the given [key].
     * If the key is not present, returns the provided [defaultValue].
     */
    fun <T, S> getMap(key: String, defaultValue: Map<T, S>): Map<T, S>

    /**
     * Returns the value associated with the given [key].
     * If the key is not present, returns null.
     */
    fun <T, S> getMap(key: String): Map<T, S>?

    /**
     * Adds or updates a key-value pair in this `Data` object.
     */
    fun put(key: String, value: Any)

    /**
     * Adds or updates multiple key-value pairs from the given map.
     */
    fun putAll(data: Map<String, Any>)

    /**
     * Removes the value associated with the given [key].
     */
    fun remove(key: String)
}
