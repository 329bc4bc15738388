/*
 * Factories for the insertion-ordered DataMapImpl behind Data; the builder overloads run the
 * lambda on the new map before returning it.
 */
@file:JvmName("DataKt")

package com.moengage.core.internal.collection

import com.moengage.core.internal.collection.impl.DataMapImpl

fun buildDataMap(builder: Data.() -> Unit): Data {
    return DataMapImpl().apply(builder)
}

fun emptyDataMap(): Data = DataMapImpl()

fun buildDataMap(
    initialData: Map<String, Any>,
    builder: Data.() -> Unit
): Data {
    return DataMapImpl(initialData).apply(builder)
}
