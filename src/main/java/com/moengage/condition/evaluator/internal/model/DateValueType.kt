/*
 * Names how a date filter's value is read, decoded from relative_past, relative_future or
 * absolute.
 */
package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class DateValueType {
    @SerialName("relative_past")
    PAST,
    @SerialName("relative_future")
    FUTURE,
    @SerialName("absolute")
    ABSOLUTE
}
