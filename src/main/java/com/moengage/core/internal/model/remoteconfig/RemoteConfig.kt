package com.moengage.core.internal.model.remoteconfig

/**
 * Configuration received from the server for an instance.
 */
class RemoteConfig(val dataTrackingConfig: DataTrackingConfig = DataTrackingConfig())
