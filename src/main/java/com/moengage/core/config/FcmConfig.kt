package com.moengage.core.config

/**
 * Holds no fields; PushConfig.fcm keeps one, replaceable through configureFcm.
 */
class FcmConfig
