/*
 * Persists one instance's user identity, previous identity, unique id and pending report batches
 * in a SharedPreferences file named after the app id. Identity maps are stored as JSON strings
 * through kotlinx.serialization. Batches are stored as one JSON array string that every change
 * rewrites whole. Writes use apply, so memory is updated at once and disk later.
 */
package com.moengage.core.internal.repository

import android.content.Context
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.json.JSONArray
import org.json.JSONObject

/**
 * Storage of one SDK instance, kept in the SharedPreferences of its app id.
 */
class CoreRepository(context: Context, appId: String) {

    /**
     * The app id in the file name keeps each instance's data apart.
     */
    private val preferences = context.getSharedPreferences("moe_core_$appId", Context.MODE_PRIVATE)

    /**
     * Returns the stored user identity, or null if none was ever stored.
     */
    fun getUserIdentity(): Map<String, String>? = getMap(KEY_USER_IDENTITY)

    fun storeUserIdentity(identity: Map<String, String>) = storeMap(KEY_USER_IDENTITY, identity)

    fun getPreviousUserIdentity(): Map<String, String>? = getMap(KEY_PREVIOUS_USER_IDENTITY)

    fun storePreviousUserIdentity(identity: Map<String, String>) =
        storeMap(KEY_PREVIOUS_USER_IDENTITY, identity)

    fun getUserAttributeUniqueId(): String? = preferences.getString(KEY_UNIQUE_ID, null)

    fun storeUserAttributeUniqueId(uniqueId: String) {
        preferences.edit().putString(KEY_UNIQUE_ID, uniqueId).apply()
    }

    /**
     * Returns the stored report batches, oldest first.
     */
    @Synchronized
    fun getBatches(): List<JSONObject> {
        // Falls back to an empty array, so with nothing stored the result is an empty list.
        val batches = JSONArray(preferences.getString(KEY_BATCHES, "[]"))
        return List(batches.length()) { batches.getJSONObject(it) }
    }

    @Synchronized
    fun storeBatch(batch: JSONObject) {
        // A read-modify-write of the whole array. @Synchronized on this object stops a
        // caller-thread store and a worker-thread remove from losing each other's change. This
        // relies on CoreInstanceProvider handing out one repository per app id.
        storeBatches(getBatches() + batch)
    }

    @Synchronized
    fun removeBatch(batchId: String) {
        // Removes every batch with that id; an unknown id rewrites the list unchanged.
        storeBatches(getBatches().filter { it.getString(KEY_BATCH_ID) != batchId })
    }

    private fun storeBatches(batches: List<JSONObject>) {
        preferences.edit().putString(KEY_BATCHES, JSONArray(batches).toString()).apply()
    }

    private fun getMap(key: String): Map<String, String>? =
        preferences.getString(key, null)?.let { Json.decodeFromString<Map<String, String>>(it) }

    private fun storeMap(key: String, map: Map<String, String>) {
        preferences.edit().putString(key, Json.encodeToString(map)).apply()
    }

    companion object {
        const val KEY_BATCH_ID = "batch_id"
        private const val KEY_USER_IDENTITY = "user_identity"
        private const val KEY_PREVIOUS_USER_IDENTITY = "previous_user_identity"
        private const val KEY_UNIQUE_ID = "user_attribute_unique_id"
        private const val KEY_BATCHES = "report_batches"
    }
}
