/*
 * Lists the data types a filter can declare, each decoded from its JSON string.
 */
package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class SupportedDataType {
    @SerialName("string")
    STRING,
    @SerialName("double")
    DOUBLE,
    @SerialName("bool")
    BOOL,
    /**
     * The JSON name datetime maps to the constant DATE.
     */
    @SerialName("datetime")
    DATE,
    @SerialName("array_string")
    ARRAY_STRING,
    @SerialName("array_double")
    ARRAY_DOUBLE
}
