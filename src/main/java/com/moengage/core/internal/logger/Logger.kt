/*
 * Maps a numeric level to an android.util.Log priority and prints the message, any LogData pairs
 * and any stack trace under the tag MoEngage_ plus the app id.
 */
package com.moengage.core.internal.logger

import android.util.Log
import com.moengage.core.internal.model.logging.LogData

/**
 * Writes an instance's log messages to [Log].
 * Levels: 1 error, 2 warning, 3 info, 4 debug, 5 verbose.
 */
class Logger(private val appId: String) {

    fun log(
        level: Int = 3,
        throwable: Throwable? = null,
        logData: (() -> List<LogData>)? = null,
        message: () -> String
    ) {
        // Levels outside 1 to 4, such as 0 or 9, log as verbose.
        val priority = when (level) {
            1 -> Log.ERROR
            2 -> Log.WARN
            3 -> Log.INFO
            4 -> Log.DEBUG
            else -> Log.VERBOSE
        }
        // Two pairs a=1 and b=2 append " a=1, b=2"; with no logData nothing is added.
        val data = logData?.invoke()?.joinToString(prefix = " ") { "${it.key}=${it.value}" } ?: ""
        val trace = throwable?.let { "\n" + Log.getStackTraceString(it) } ?: ""
        Log.println(priority, "MoEngage_$appId", message() + data + trace)
    }
}
