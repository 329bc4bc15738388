/*
 * Fans identity events out to listeners kept per app id. Apps register with
 * addUserIdentityListener, and the two on methods call every listener of the given instance's app
 * id in registration order.
 */
package com.moengage.core.internal.notifier

import com.moengage.core.internal.model.SdkInstance

/**
 * Tells the listeners registered for an instance of changes to its user identity.
 */
object Notifier {

    private val identityListeners = mutableMapOf<String, MutableList<UserIdentityListener>>()

    fun addUserIdentityListener(appId: String, listener: UserIdentityListener) {
        // Listeners are never removed, and one registered twice hears each event twice.
        identityListeners.getOrPut(appId) { mutableListOf() }.add(listener)
    }

    fun onUserIdentitySet(sdkInstance: SdkInstance, identities: Map<String, String>) {
        listenersFor(sdkInstance).forEach { it.onUserIdentitySet(identities) }
    }

    fun onUserIdentityUpdated(
        sdkInstance: SdkInstance,
        updated: Map<String, String>,
        previous: Map<String, String>
    ) {
        listenersFor(sdkInstance).forEach { it.onUserIdentityUpdated(updated, previous) }
    }

    /**
     * An app id without listeners yields an empty list, so notifying it does nothing.
     */
    private fun listenersFor(sdkInstance: SdkInstance): List<UserIdentityListener> =
        identityListeners[sdkInstance.initConfig.appId].orEmpty()
}
