/*
 * Has no fields; PushConfig.pushKit keeps a default instance of it.
 */
package com.moengage.core.config

class PushKitConfig
