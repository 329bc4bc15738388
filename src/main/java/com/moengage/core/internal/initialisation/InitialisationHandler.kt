/*
 * Turns a built MoEngage object into a registered SdkInstance. It checks the app id, wraps the
 * builder's own InitConfig object with the given state, and adds the result to SdkInstanceManager,
 * marking it default when asked.
 */
package com.moengage.core.internal.initialisation

import com.moengage.core.MoEngage
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.model.SdkState

/**
 * Creates and registers SDK instances from a built [MoEngage] object.
 */
class InitialisationHandler {

    @Throws(IllegalStateException::class)
    fun initialiseSdk(
        moEngage: MoEngage,
        isDefaultInstance: Boolean,
        sdkState: SdkState = SdkState.ENABLED
    ) {
        val builder = moEngage.builder
        // isNotBlank rejects both an empty id and one made only of spaces, with
        // IllegalStateException.
        check(builder.appId.isNotBlank()) { "App id cannot be blank." }
        val sdkInstance = SdkInstance(builder.initConfig, sdkState)
        SdkInstanceManager.addInstance(sdkInstance, isDefaultInstance)
        sdkInstance.logger.log { "Core_InitialisationHandler initialiseSdk() : default: $isDefaultInstance, state: $sdkState" }
    }
}
