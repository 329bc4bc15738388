/*
 * Holds no settings; InitConfig.rtt starts with a default one.
 */
package com.moengage.core.config

class RttConfig
