/*
 * Empty settings holder; InitConfig.dataSync starts with a default instance.
 */
package com.moengage.core.config

class DataSyncConfig
