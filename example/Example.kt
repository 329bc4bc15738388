/*
 * Walks the identity flow end to end and prints the results without asserting anything.
 * Robolectric creates ExampleApplication, whose onCreate initialises the default instance against
 * the data server. run then calls UserIdentityHandler three times and, after each call, prints the
 * stored identities, the listener log and the server's batches. The companion starts the server
 * before any application exists and stops it after all tests, so the URL property is already set
 * when onCreate reads it.
 */
package example

import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.data.userattributes.UserIdentityHandler
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.DataServerStandIn

/**
 * Runs [ExampleApplication] under Robolectric against the data server stand-in, identifies a
 * user, changes one identity, aliases the uid and prints what the library did after each step.
 * Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApplication::class)
class Example {

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication() as ExampleApplication
        // Non-null only because ExampleApplication.onCreate ran initialiseDefaultInstance before
        // the test body; otherwise !! throws.
        val sdkInstance = SdkInstanceManager.defaultInstance!!
        val handler = UserIdentityHandler(sdkInstance)
        val repository = CoreInstanceProvider.getRepositoryForInstance(app, sdkInstance)
        // Running total of the batches the server should hold. Each step counts as two more, the
        // same count ReportsManagerTest reads after one identifyUser.
        var batches = 0
        fun report(step: String) {
            batches += 2
            val received = dataServer.awaitReceived(ExampleApplication.APP_ID, batches)
            println("== $step")
            println("stored identity:   ${repository.getUserIdentity()}")
            println("previous identity: ${repository.getPreviousUserIdentity()}")
            println("listener heard:    ${app.heard}")
            println("data server has ${received.size} batches, the last: ${received.lastOrNull()}")
        }
        handler.identifyUser(app, mapOf("uid" to "user-1", "email" to "one@example.com"))
        report("identifyUser(uid=user-1, email=one@example.com)")
        handler.identifyUser(app, mapOf("email" to "two@example.com"))
        report("identifyUser(email=two@example.com)")
        handler.onAliasTracked(app, "user-1", "user-2")
        report("onAliasTracked(user-1, user-2)")
    }

    companion object {
        private lateinit var dataServer: DataServerStandIn

        @BeforeClass
        @JvmStatic
        fun startDataServer() {
            dataServer = DataServerStandIn(0)
            System.setProperty(ExampleApplication.DATA_SERVER_URL, dataServer.url)
        }

        @AfterClass
        @JvmStatic
        fun stopDataServer() {
            dataServer.stop()
        }
    }
}
