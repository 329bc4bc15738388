/*
 * Writes an arbitrary value tree into a kotlinx.serialization encoder by picking an encode call
 * from the value's runtime type; nested lists and maps recurse through new AnySerializer
 * instances.
 */
package com.moengage.condition.evaluator.internal.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class AnySerializer : KSerializer<Any?> {
    override val descriptor: SerialDescriptor
        get() = buildClassSerialDescriptor("AnySerializer")

    override fun serialize(encoder: Encoder, value: Any?) {
        // Int and Long are distinct boxed types, so 5 encodes as Int and 5L as Long. Map keys are
        // cast to String, so a non-String key throws ClassCastException. Any other value,
        // including null, Float or Short, is written as null.
        when (value) {
            is String -> encoder.encodeString(value)
            is Int -> encoder.encodeInt(value)
            is Long -> encoder.encodeLong(value)
            is Double -> encoder.encodeDouble(value)
            is Boolean -> encoder.encodeBoolean(value)
            is List<*> -> encoder.encodeSerializableValue(ListSerializer(AnySerializer()), value)
            is Map<*, *> -> encoder.encodeSerializableValue(MapSerializer(String.serializer(), AnySerializer()), value.map { (it.key as String) to it.value }.toMap())
            else -> encoder.encodeNull()
        }
    }

    // Decoding is not supported; always yields null.
    override fun deserialize(decoder: Decoder): Any? = null
}
