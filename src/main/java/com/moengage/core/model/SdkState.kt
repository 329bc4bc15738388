/*
 * Start state given at initialisation; InitialisationHandler defaults it to ENABLED.
 */
package com.moengage.core.model

/**
 * State in which an SDK instance starts.
 */
enum class SdkState {
    ENABLED,
    DISABLED
}
