package com.moengage.core.internal.data.reports

/**
 * What caused a report sync; sent along with each batch.
 */
enum class ReportSyncTriggerPoint {
    USER_IDENTIFIER_SET_OR_UPDATE
}
