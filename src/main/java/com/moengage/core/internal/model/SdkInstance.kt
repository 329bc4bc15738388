/*
 * Pairs an instance's InitConfig and start state with its current remote configuration and a
 * logger tagged by app id. This object is what SdkInstanceManager stores and what other components
 * receive.
 */
package com.moengage.core.internal.model

import com.moengage.core.internal.initialisation.InitConfig
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.remoteconfig.RemoteConfig
import com.moengage.core.model.SdkState

/**
 * An initialised SDK instance.
 *
 * @property initConfig Configuration the instance was built with.
 * @property sdkState State the instance was initialised in.
 * @property remoteConfig Latest remote configuration; replaced whenever a new one is received.
 */
class SdkInstance(val initConfig: InitConfig, val sdkState: SdkState) {
    var remoteConfig: RemoteConfig = RemoteConfig()
    val logger: Logger = Logger(initConfig.appId)
}
