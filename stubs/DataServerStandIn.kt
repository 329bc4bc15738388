// Stand-in for the data server that receives report batches, which can't be had here.
// It listens on 127.0.0.1 on the port given at start (0: any free port), accepts a JSON batch
// (an object with a "batch_id") POSTed to /report/<appId>, keeps and prints what it received,
// and refuses anything else with a 4xx.
package stubs

import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import java.net.InetAddress
import java.net.InetSocketAddress

class DataServerStandIn(port: Int) {

    private val server =
        HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val received = mutableMapOf<String, MutableList<JsonObject>>()
    private val lock = Object()

    val url: String
        get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/report/") { exchange ->
            val appId = exchange.requestURI.path.removePrefix("/report/")
            val body = exchange.requestBody.readBytes().decodeToString()
            val batch = runCatching { Json.parseToJsonElement(body).jsonObject }.getOrNull()
                ?.takeIf { it["batch_id"] is JsonPrimitive }
            val accepted = exchange.requestMethod == "POST" && appId.matches(Regex("[^/]+")) && batch != null
            if (accepted) {
                synchronized(lock) {
                    received.getOrPut(appId) { mutableListOf() }.add(batch!!)
                    println("data server stand-in: received for $appId: $batch")
                    lock.notifyAll()
                }
            }
            exchange.sendResponseHeaders(if (accepted) 200 else 400, -1)
            exchange.close()
        }
        server.start()
    }

    /**
     * Waits up to ten seconds until at least [count] batches came for [appId]; returns them all.
     */
    fun awaitReceived(appId: String, count: Int): List<JsonObject> = synchronized(lock) {
        val end = System.currentTimeMillis() + 10_000
        while (received[appId].orEmpty().size < count && System.currentTimeMillis() < end) {
            lock.wait(100)
        }
        received[appId].orEmpty().toList()
    }

    fun stop() = server.stop(0)

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val standIn = DataServerStandIn(args.firstOrNull()?.toInt() ?: 0)
            println("data server stand-in listening on ${standIn.url}")
        }
    }
}
