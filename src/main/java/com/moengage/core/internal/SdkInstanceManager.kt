/*
 * Keeps initialised instances in a map by app id, plus a separate default pointer. addInstance
 * with an existing app id replaces the old entry, and defaultInstance changes only when the flag
 * is true.
 */
package com.moengage.core.internal

import com.moengage.core.internal.model.SdkInstance

/**
 * Registry of the initialised SDK instances, by app id.
 */
object SdkInstanceManager {

    private val instances = mutableMapOf<String, SdkInstance>()

    /**
     * The instance initialised as the default one, if any.
     */
    var defaultInstance: SdkInstance? = null
        private set

    fun addInstance(sdkInstance: SdkInstance, isDefaultInstance: Boolean) {
        instances[sdkInstance.initConfig.appId] = sdkInstance
        if (isDefaultInstance) defaultInstance = sdkInstance
    }

    fun getInstanceForAppId(appId: String): SdkInstance? = instances[appId]
}
