/*
 * Checks that a plugin payload decodes in two steps. The accountMeta object lands in instanceMeta,
 * and data is kept as raw JSON that is decoded again into UserIdentityData. The identity values
 * stay as JsonPrimitives of mixed types instead of being turned into strings.
 */
package com.moengage.plugin.base.internal.model

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Test

class PayloadDataTest {

    @Test
    fun payloadAndIdentitiesDecode() {
        val payload = Json.decodeFromString<PayloadData>(
            """{"accountMeta":{"appId":"APP"},"data":{"identity":{"uid":"u1","age":30,"vip":true}}}"""
        )
        // data is a JsonElement, so it needs its own decode; !! assumes the key was present.
        val identity = Json.decodeFromJsonElement<UserIdentityData>(payload.data!!.jsonObject)

        assertEquals("APP", payload.instanceMeta.appId)
        assertEquals(
            mapOf("uid" to JsonPrimitive("u1"), "age" to JsonPrimitive(30), "vip" to JsonPrimitive(true)),
            identity.identity
        )
    }
}
