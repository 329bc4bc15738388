/*
 * No fields yet; InitConfig.userRegistrationConfig keeps a default instance of it.
 */
package com.moengage.core.config

class UserRegistrationConfig
