// Stand-in for the cymevia SDK's init server (GET /api/initSDK) on loopback: answers from the request's publisher_id and token.
package initserver

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetSocketAddress
import java.net.URLDecoder

class InitServer : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** Base URL to give the SDK (e.g. as SDKType.envUrl). */
    val url: String get() = "http://127.0.0.1:" + server.address.port

    init {
        server.createContext("/api/initSDK") { exchange ->
            val params = (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val publisherId = params["publisher_id"]
            val answer = if (publisherId.isNullOrEmpty() || params["token"].isNullOrEmpty()) {
                JSONObject().put("success", false).put("code", 401)
            } else {
                val data = JSONObject().put("publisher_id", publisherId).put("enable_chrome_debug", false)
                    .put("style", JSONObject().put("publisher_id", publisherId))
                JSONObject().put("success", true).put("code", 200).put("data", data)
            }
            val body = answer.toString().toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
