/*
 * Runs identity changes through UserIdentityHandler against a local data server and checks what
 * reaches it. On success it checks batch content; on refusal it checks that batches stay stored
 * and are sent in order once the URL works. Each test gets a fresh server, stopped afterwards, and
 * its own app id.
 */
package com.moengage.core.internal.data.reports

import android.app.Application
import com.moengage.core.DataCenter
import com.moengage.core.MoEngage
import com.moengage.core.config.NetworkRequestConfig
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.data.userattributes.UserIdentityHandler
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import stubs.DataServerStandIn

@RunWith(RobolectricTestRunner::class)
class ReportsManagerTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    private val dataServer = DataServerStandIn(0)

    @After
    fun tearDown() = dataServer.stop()

    /**
     * Maps each received batch to the uid inside identifiers, or to null when that key or field is
     * absent.
     */
    private fun uids(appId: String, count: Int) = dataServer.awaitReceived(appId, count)
        .map { it["identifiers"]?.jsonObject?.get("uid")?.jsonPrimitive?.content }

    @Test
    fun identityChangeReachesTheDataServer() {
        MoEngage.initialiseInstance(context, "sync_ok", DataCenter.DATA_CENTER_1) {
            configureNetworkRequest(NetworkRequestConfig(dataServer.url))
        }
        val handler = UserIdentityHandler(SdkInstanceManager.getInstanceForAppId("sync_ok")!!)

        handler.identifyUser(context, mapOf("uid" to "u1"))
        // One identifyUser yields two batches: the first without a uid, the second with u1.
        assertEquals(listOf(null, "u1"), uids("sync_ok", 2))

        handler.identifyUser(context, mapOf("uid" to "u2"))
        val last = dataServer.awaitReceived("sync_ok", 4).last()
        assertEquals("u2", last["identifiers"]!!.jsonObject["uid"]!!.jsonPrimitive.content)
        // previous_identifiers carries the identity stored before the change.
        assertEquals("u1", last["previous_identifiers"]!!.jsonObject["uid"]!!.jsonPrimitive.content)
        assertEquals("USER_IDENTIFIER_SET_OR_UPDATE", last["trigger_point"]!!.jsonPrimitive.content)
    }

    @Test
    fun refusedBatchStaysForTheNextSync() {
        MoEngage.initialiseInstance(context, "sync_refused", DataCenter.DATA_CENTER_1) {
            // Appending /elsewhere sends posts to base/elsewhere/report/sync_refused, which the
            // server refuses, so the batches stay stored.
            configureNetworkRequest(NetworkRequestConfig(dataServer.url + "/elsewhere"))
        }
        val sdkInstance = SdkInstanceManager.getInstanceForAppId("sync_refused")!!
        val handler = UserIdentityHandler(sdkInstance)

        handler.identifyUser(context, mapOf("uid" to "u1"))
        // Polls the log every 20 ms, for up to 10 seconds, until the first sync has logged a
        // refusal. The URL is read when a sync runs, so changing it sooner could let that sync
        // succeed.
        val deadline = System.currentTimeMillis() + 10_000
        while (ShadowLog.getLogsForTag("MoEngage_sync_refused").none { "refused" in it.msg } &&
            System.currentTimeMillis() < deadline
        ) {
            Thread.sleep(20)
        }
        // Replaces the config on the live InitConfig, so the next sync reads the working URL.
        sdkInstance.initConfig.networkRequestConfig = NetworkRequestConfig(dataServer.url)
        handler.identifyUser(context, mapOf("uid" to "u2"))

        // The two refused batches arrive first, oldest first, followed by the two added by the
        // second call.
        assertEquals(listOf(null, "u1", "u1", "u2"), uids("sync_refused", 4))
    }
}
