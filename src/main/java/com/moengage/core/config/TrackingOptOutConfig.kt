/*
 * Holds no settings; InitConfig.trackingOptOut starts with a default instance.
 */
package com.moengage.core.config

class TrackingOptOutConfig
