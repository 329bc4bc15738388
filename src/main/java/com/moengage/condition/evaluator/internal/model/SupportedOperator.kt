/*
 * Lists the operators a condition filter can use, each decoded from its snake_case JSON string by
 * kotlinx.serialization; AttributeFilterTest decodes in_the_past to IN_THE_PAST.
 */
package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName values are the JSON strings; changing one stops matching input that uses the old
 * string.
 */
@Serializable
internal enum class SupportedOperator {
    @SerialName("equal_to")
    EQUAL_TO,
    @SerialName("contains")
    CONTAINS,
    @SerialName("greater_than")
    GREATER_THAN,
    @SerialName("less_than")
    LESS_THAN,
    @SerialName("between")
    BETWEEN,
    @SerialName("in_the_past")
    IN_THE_PAST,
    @SerialName("in_the_future")
    IN_THE_FUTURE,
    @SerialName("exists")
    EXISTS
}
