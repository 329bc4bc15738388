package com.moengage.core.config

/**
 * Empty holder; configureInApps replaces InitConfig.inApp with the given object.
 */
class InAppConfig
