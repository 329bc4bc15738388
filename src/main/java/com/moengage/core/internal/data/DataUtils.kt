/*
 * Holds the attribute-name mapping and classifies values by their runtime type.
 */
package com.moengage.core.internal.data

import com.moengage.core.internal.model.DataTypes

/**
 * Names of user attributes as the app sets them, mapped to their backend names.
 */
val BACKEND_NAME_MAPPER: Map<String, String> = mapOf("USER_ATTRIBUTE_UNIQUE_ID" to "uid")

/**
 * Returns the [DataTypes] of the given value.
 */
fun getDataType(value: Any): DataTypes {
    // Int, Long and Double all give NUMBER; anything else, such as a Char or a list, gives OTHER.
    return when (value) {
        is String -> DataTypes.STRING
        is Number -> DataTypes.NUMBER
        is Boolean -> DataTypes.BOOLEAN
        else -> DataTypes.OTHER
    }
}
