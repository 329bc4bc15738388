package com.moengage.core.config

/**
 * No settings yet; configureLogs stores the passed object as InitConfig.log.
 */
class LogConfig
