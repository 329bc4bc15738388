/*
 * Checks how UserIdentityHandler keeps a user's identities. Each test sets up a new SDK instance,
 * a handler and a listener. It calls the handler's entry points: identifyUser, onAliasTracked,
 * onUserAttributeTracked and onRemoteConfigUpdate. It then reads the results back from that
 * instance's repository and from the listener callbacks collected in heard.
 */
package com.moengage.core.internal.data.userattributes

import android.app.Application
import com.moengage.core.DataCenter
import com.moengage.core.MoEngage
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.model.Attribute
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.remoteconfig.DataTrackingConfig
import com.moengage.core.internal.model.remoteconfig.RemoteConfig
import com.moengage.core.internal.notifier.Notifier
import com.moengage.core.internal.notifier.UserIdentityListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserIdentityHandlerTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    /**
     * Records each listener callback as text in arrival order. The strings are built with
     * Map.toString, so the assertions on them fix the order of the entries as well as their
     * content.
     */
    private val heard = mutableListOf<String>()
    private lateinit var sdkInstance: SdkInstance
    private lateinit var handler: UserIdentityHandler

    /**
     * This is a getter, not a stored val, because sdkInstance is lateinit and is first set in
     * setUp. A property initializer runs when the test object is built, before setUp, and would
     * throw.
     */
    private val repository get() = CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)

    @Before
    fun setUp() {
        // A new app id per test, such as identity_1 and then identity_2, gives every test its own
        // instance, repository and listener registration.
        val appId = "identity_${++count}"
        MoEngage.initialiseInstance(context, appId, DataCenter.DATA_CENTER_1) {}
        sdkInstance = SdkInstanceManager.getInstanceForAppId(appId)!!
        handler = UserIdentityHandler(sdkInstance)
        Notifier.addUserIdentityListener(appId, object : UserIdentityListener {
            override fun onUserIdentitySet(identities: Map<String, String>) {
                heard += "set $identities"
            }

            override fun onUserIdentityUpdated(updated: Map<String, String>, previous: Map<String, String>) {
                heard += "updated $updated from $previous"
            }
        })
    }

    @Test
    fun firstIdentityIsStoredAndSet() {
        handler.identifyUser(context, mapOf("uid" to "u1", "email" to "a@x"))

        assertEquals(mapOf("uid" to "u1", "email" to "a@x"), repository.getUserIdentity())
        assertEquals("u1", repository.getUserAttributeUniqueId())
        // Exactly one "set" callback and no "updated" callback for a first identity.
        assertEquals(listOf("set {uid=u1, email=a@x}"), heard)
    }

    @Test
    fun changedValueIsMergedAndUpdated() {
        handler.identifyUser(context, mapOf("uid" to "u1", "email" to "a@x"))
        // A partial map is merged into the stored one. Only email changes, uid survives, and the
        // whole earlier map becomes the previous identity.
        handler.identifyUser(context, mapOf("email" to "b@x"))

        assertEquals(mapOf("uid" to "u1", "email" to "b@x"), repository.getUserIdentity())
        assertEquals(mapOf("uid" to "u1", "email" to "a@x"), repository.getPreviousUserIdentity())
        assertEquals("updated {uid=u1, email=b@x} from {uid=u1, email=a@x}", heard.last())

        // A changed uid also replaces the separately stored unique id.
        handler.identifyUser(context, mapOf("uid" to "u2"))
        assertEquals("u2", repository.getUserAttributeUniqueId())
    }

    @Test
    fun sameValuesChangeNothing() {
        handler.identifyUser(context, mapOf("uid" to "u1", "email" to "a@x"))
        handler.identifyUser(context, mapOf("email" to "a@x"))

        // An identical value leaves no previous identity and fires no second callback, so heard
        // keeps only the first "set".
        assertNull(repository.getPreviousUserIdentity())
        assertEquals(1, heard.size)
    }

    @Test
    fun blankKeysAndValuesAreDropped() {
        // The blank key " " and the blank value " " are both dropped. Nothing is left, so nothing
        // is stored and the read gives null rather than an empty map.
        handler.identifyUser(context, mapOf(" " to "a", "email" to " "))
        assertNull(repository.getUserIdentity())

        handler.identifyUser(context, mapOf("" to "a", "email" to "a@x"))
        assertEquals(mapOf("email" to "a@x"), repository.getUserIdentity())
        // Without a uid entry the unique id stays unset.
        assertNull(repository.getUserAttributeUniqueId())
    }

    @Test
    fun aliasStoresTheAliasAndTheCurrentUidAsPrevious() {
        handler.identifyUser(context, mapOf("uid" to "u1", "email" to "a@x"))
        // The call is made with "c" then "b". After it, the stored identity has uid "b" and the
        // previous identity is the current map with uid "c".
        handler.onAliasTracked(context, "c", "b")

        assertEquals(mapOf("uid" to "b", "email" to "a@x"), repository.getUserIdentity())
        assertEquals(mapOf("uid" to "c", "email" to "a@x"), repository.getPreviousUserIdentity())
        assertEquals("b", repository.getUserAttributeUniqueId())
    }

    @Test
    fun onlyStringAttributesWithAnIdentityBackendNameAreIdentities() {
        // The config names the identity attributes the handler accepts.
        sdkInstance.remoteConfig = RemoteConfig(DataTrackingConfig(setOf("uid", "email")))

        assertTrue(handler.isUserAttributeAnIdentity(Attribute("USER_ATTRIBUTE_UNIQUE_ID", "u1")))
        assertTrue(handler.isUserAttributeAnIdentity(Attribute("email", "a@x")))
        // Value 5 is an Int, not a String, and "name" is not in the configured set, so both fail.
        assertFalse(handler.isUserAttributeAnIdentity(Attribute("uid", 5)))
        assertFalse(handler.isUserAttributeAnIdentity(Attribute("name", "a")))
    }

    @Test
    fun trackedAttributeUpdatesTheIdentityUnderItsBackendName() {
        var tracked = 0
        // The callback counter shows the lambda runs exactly once for one tracked attribute.
        handler.onUserAttributeTracked(context, Attribute("USER_ATTRIBUTE_UNIQUE_ID", "u1")) { tracked++ }

        assertEquals(mapOf("uid" to "u1"), repository.getUserIdentity())
        assertEquals(1, tracked)
    }

    @Test
    fun remoteConfigUpdateFillsOnlyAMissingUid() {
        // The unique id is stored apart from the identity map, which has no uid yet.
        repository.storeUserAttributeUniqueId("u1")
        repository.storeUserIdentity(mapOf("email" to "a@x"))
        sdkInstance.remoteConfig = RemoteConfig(DataTrackingConfig(setOf("uid")))

        handler.onRemoteConfigUpdate(context)
        // Map equality ignores entry order, so the appended uid may sit anywhere.
        assertEquals(mapOf("email" to "a@x", "uid" to "u1"), repository.getUserIdentity())

        repository.storeUserAttributeUniqueId("u2")
        // The identity already holds uid u1, so the newer unique id u2 is not copied in.
        handler.onRemoteConfigUpdate(context)
        assertEquals(mapOf("email" to "a@x", "uid" to "u1"), repository.getUserIdentity())
    }

    companion object {
        private var count = 0
    }
}
