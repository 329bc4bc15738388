/*
 * Serializable map of string keys to arbitrary JSON values, under the key identity.
 */
package com.moengage.plugin.base.internal.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
internal data class UserIdentityData(val identity: Map<String, JsonElement>)
