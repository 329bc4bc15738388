/*
 * Checks, through SdkInstanceManager, what MoEngage's entry points register: the default and
 * non-default initialisers, configure with a partner, and the builder's setters. Each test uses
 * its own app id because the registry is a shared object whose entries persist across tests.
 * Initialisation runs against the Robolectric application.
 */
package com.moengage.core

import android.app.Application
import com.moengage.core.config.FcmConfig
import com.moengage.core.config.InAppConfig
import com.moengage.core.config.LogConfig
import com.moengage.core.config.NetworkRequestConfig
import com.moengage.core.config.NotificationConfig
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.model.IntegrationPartner
import com.moengage.core.model.SdkState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MoEngageTest {

    private val application: Application = RuntimeEnvironment.getApplication()

    @Test
    fun initialiseDefaultInstanceRegistersTheConfiguredInstance() {
        val logConfig = LogConfig()
        // The block runs on the builder before initialisation, so its setDataCenter overrides the
        // DATA_CENTER_1 passed as an argument.
        MoEngage.initialiseDefaultInstance(
            application, "init_default", DataCenter.DATA_CENTER_1, SdkState.DISABLED
        ) {
            configureLogs(logConfig)
            setDataCenter(DataCenter.DATA_CENTER_3)
        }

        val instance = SdkInstanceManager.getInstanceForAppId("init_default")!!
        assertSame(instance, SdkInstanceManager.defaultInstance)
        // assertSame shows the builder keeps the passed LogConfig object itself.
        assertSame(logConfig, instance.initConfig.log)
        assertEquals(DataCenter.DATA_CENTER_3, instance.initConfig.dataCenter)
        assertEquals(SdkState.DISABLED, instance.sdkState)
    }

    @Test
    fun nonDefaultInstanceLeavesTheDefaultAlone() {
        MoEngage.initialiseDefaultInstance(MoEngage.Builder(application, "first_default").build())
        val default = SdkInstanceManager.defaultInstance

        // A non-default initialisation registers the instance but leaves defaultInstance pointing
        // at the earlier one.
        MoEngage.initialiseInstance(MoEngage.Builder(application, "second").build())

        assertSame(default, SdkInstanceManager.defaultInstance)
        assertNotSame(default, SdkInstanceManager.getInstanceForAppId("second"))
        // No state was passed, so the ENABLED default applies.
        assertEquals(SdkState.ENABLED, SdkInstanceManager.getInstanceForAppId("second")!!.sdkState)
    }

    @Test
    fun blankAppIdThrows() {
        // A space-only id and an empty id both fail the blank check, through either entry point.
        assertThrows(IllegalStateException::class.java) {
            MoEngage.initialiseInstance(MoEngage.Builder(application, " ").build())
        }
        assertThrows(IllegalStateException::class.java) {
            MoEngage.configureForDefaultInstance(
                MoEngage.Builder(application, ""), IntegrationPartner.SEGMENT
            )
        }
    }

    @Test
    fun configureSetsThePartner() {
        MoEngage.configure(MoEngage.Builder(application, "partner"), IntegrationPartner.MPARTICLE)

        val instance = SdkInstanceManager.getInstanceForAppId("partner")!!
        assertEquals(IntegrationPartner.MPARTICLE, instance.initConfig.integrationPartner)
    }

    @Test
    fun builderValuesLandOnTheConfigAndTheLastCallWins() {
        val fcm = FcmConfig()
        val meta = NotificationConfig()
        val inApp = InAppConfig()
        val network = NetworkRequestConfig("http://127.0.0.1:1")
        // configureInApps is called twice and only the second object is kept: the last call wins.
        val config = MoEngage.Builder(application, "builder", DataCenter.DATA_CENTER_2)
            .configureInApps(InAppConfig())
            .configureInApps(inApp)
            .configureFcm(fcm)
            .configureNotificationMetaData(meta)
            .configureNetworkRequest(network)
            .initConfig

        assertEquals(DataCenter.DATA_CENTER_2, config.dataCenter)
        assertSame(inApp, config.inApp)
        // FCM and notification settings land inside push, not directly on InitConfig.
        assertSame(fcm, config.push.fcm)
        assertSame(meta, config.push.meta)
        assertSame(network, config.networkRequestConfig)
        // Without configure, no partner is recorded.
        assertNull(config.integrationPartner)
    }

    @Test
    fun tokenRetryIntervalOfFiveOrLessIsIgnored() {
        val builder = MoEngage.Builder(application, "retry").setTokenRetryInterval(6)
        assertEquals(6L, builder.initConfig.push.tokenRetryInterval)

        // A value of 5 is ignored and the earlier 6 stays, keeping the interval above 5.
        builder.setTokenRetryInterval(5)
        assertEquals(6L, builder.initConfig.push.tokenRetryInterval)
    }
}
