/*
 * Callbacks Notifier calls when an instance's identity is first set, and when it is updated along
 * with its previous value.
 */
package com.moengage.core.internal.notifier

/**
 * Hears of changes to the user identity of an instance; register with
 * [Notifier.addUserIdentityListener].
 */
interface UserIdentityListener {

    fun onUserIdentitySet(identities: Map<String, String>)

    fun onUserIdentityUpdated(updated: Map<String, String>, previous: Map<String, String>)
}
