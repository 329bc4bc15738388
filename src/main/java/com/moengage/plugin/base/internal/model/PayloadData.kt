/*
 * Pairs an InstanceMeta with JSON data, serialized under the keys accountMeta and data.
 */
package com.moengage.plugin.base.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
internal data class PayloadData(
    @SerialName("accountMeta")
    val instanceMeta: InstanceMeta,
    @SerialName("data")
    val data: JsonElement?
)
