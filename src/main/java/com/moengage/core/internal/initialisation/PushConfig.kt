/*
 * Groups push settings held by InitConfig.push; the builder's setTokenRetryInterval ignores values
 * of 5 or less, so the default 20 or an earlier value stays.
 */
package com.moengage.core.internal.initialisation

import com.moengage.core.config.FcmConfig
import com.moengage.core.config.NotificationConfig
import com.moengage.core.config.PushKitConfig

/**
 * Push configuration of an instance.
 *
 * @property tokenRetryInterval Retry interval for push token sync, always above 5.
 */
class PushConfig {
    var fcm: FcmConfig = FcmConfig()
    var meta: NotificationConfig = NotificationConfig()
    var pushKit: PushKitConfig = PushKitConfig()
    var tokenRetryInterval: Long = 20
}
