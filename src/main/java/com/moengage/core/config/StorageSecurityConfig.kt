/*
 * Empty holder; InitConfig.storageSecurityConfig keeps a default instance of it.
 */
package com.moengage.core.config

class StorageSecurityConfig
