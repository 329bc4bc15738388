/*
 * Caches one CoreRepository per app id, creating it on first request while holding a lock on the
 * map. Every caller for the same instance therefore shares one repository and its synchronized
 * batch methods.
 */
package com.moengage.core.internal

import android.content.Context
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.repository.CoreRepository

/**
 * Provides the core objects of each SDK instance, one per app id.
 */
object CoreInstanceProvider {

    private val repositories = mutableMapOf<String, CoreRepository>()

    fun getRepositoryForInstance(context: Context, sdkInstance: SdkInstance): CoreRepository {
        return synchronized(repositories) {
            repositories.getOrPut(sdkInstance.initConfig.appId) {
                CoreRepository(context.applicationContext, sdkInstance.initConfig.appId)
            }
        }
    }
}
