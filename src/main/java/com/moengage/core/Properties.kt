package com.moengage.core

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
