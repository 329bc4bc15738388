package com.moengage.core

import com.moengage.core.internal.collection.Data
import com.moengage.core.internal.collection.emptyDataMap

/**
 * Builds and returns a [Properties] object.
 *
 * @param block A function that receives a [Properties] object and allows adding
 *              key-value pairs to it. The lambda should populate the given
 *              [Properties] instance.
 *
 * @return A [Properties] object containing the key-value pairs added in the
 *         `block` function.
 */
fun buildProperties(block: Properties.() -> Unit): Properties {
    // Each call applies block to a new instance, so calls return distinct objects.
    return Properties().apply(block)
}

/**
 * Properties of an event, as key-value pairs.
 */
class Properties {

    internal val payload: Data = emptyDataMap()

    /**
     * Adds the pair to the properties, replacing an earlier value of the same name.
     */
    fun addAttribute(attributeName: String, attributeValue: Any): Properties = apply {
        payload.put(attributeName, attributeValue)
    }
}
