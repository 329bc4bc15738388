package com.moengage.core.internal.model.logging

/**
 * A key-value pair printed along with a log message.
 */
data class LogData(val key: String, val value: String)
