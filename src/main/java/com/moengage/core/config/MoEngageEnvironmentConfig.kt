package com.moengage.core.config

/**
 * Holds nothing yet; InitConfig.environmentConfig starts with a default instance.
 */
class MoEngageEnvironmentConfig
