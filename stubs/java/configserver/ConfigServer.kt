// Stand-in for the mediation's config server on loopback: GET /?id=<manager id> answers the JSON file <id>.json of its folder, 404 for an id with no file.
package configserver

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class ConfigServer(private val folder: File) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** The endpoint to give the SDK in the system property "velvovik.config.endpoint". */
    val url: String get() = "http://127.0.0.1:" + server.address.port + "/"

    init {
        server.createContext("/") { exchange ->
            val id = (exchange.requestURI.rawQuery ?: "").split("&").firstOrNull { it.startsWith("id=") }
                ?.let { URLDecoder.decode(it.substring(3), "UTF-8") }
            val file = id?.let { File(folder, "$it.json") }
            if (file == null || !file.isFile) {
                exchange.sendResponseHeaders(404, -1)
            } else {
                val body = file.readBytes()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            exchange.close()
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
