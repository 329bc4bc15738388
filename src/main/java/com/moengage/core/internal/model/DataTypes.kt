/*
 * Categories that getDataType returns for a value's runtime type.
 */
package com.moengage.core.internal.model

/**
 * Value types told apart by [com.moengage.core.internal.data.getDataType].
 */
enum class DataTypes {
    STRING,
    NUMBER,
    BOOLEAN,
    OTHER
}
