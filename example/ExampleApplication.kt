/*
 * Sets up the default instance for Example. onCreate builds it with the data server URL taken from
 * a system property, then registers a listener that records each identity event as text in heard,
 * which Example prints.
 */
package example

import android.app.Application
import com.moengage.core.DataCenter
import com.moengage.core.MoEngage
import com.moengage.core.config.NetworkRequestConfig
import com.moengage.core.internal.notifier.Notifier
import com.moengage.core.internal.notifier.UserIdentityListener

/**
 * The app's part: initialises the default instance and listens to user identity changes.
 */
class ExampleApplication : Application() {

    /**
     * Grows by one line per listener call and is never cleared, so later prints include earlier
     * events.
     */
    val heard = mutableListOf<String>()

    override fun onCreate() {
        super.onCreate()
        val moEngage = MoEngage.Builder(this, APP_ID, DataCenter.DATA_CENTER_2)
            .configureNetworkRequest(NetworkRequestConfig(System.getProperty(DATA_SERVER_URL)))
            .build()
        MoEngage.initialiseDefaultInstance(moEngage)
        Notifier.addUserIdentityListener(APP_ID, object : UserIdentityListener {
            override fun onUserIdentitySet(identities: Map<String, String>) {
                heard += "set $identities"
            }

            override fun onUserIdentityUpdated(updated: Map<String, String>, previous: Map<String, String>) {
                heard += "updated $updated from $previous"
            }
        })
    }

    companion object {
        const val APP_ID = "EXAMPLE_APP_ID"
        const val DATA_SERVER_URL = "example.dataServerUrl"
    }
}
