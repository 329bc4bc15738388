package com.moengage.core.internal.model.remoteconfig

/**
 * @property identities Backend names of the user attributes that identify a user.
 */
class DataTrackingConfig(val identities: Set<String> = emptySet())
