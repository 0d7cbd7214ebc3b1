package com.cymevia

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/** Runs the main looper until [done] holds (work posted from other threads included), at most 5 s. */
fun idleMainUntil(done: () -> Boolean) {
    // Other threads may post later, so the loop idles repeatedly with short sleeps until the
    // condition holds or 5 s pass.
    val end = System.currentTimeMillis() + 5000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/** Loopback server: /page answers 200 with "page:" and the raw query; other paths answer 404. */
fun pageServer(): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
    createContext("/") { ex ->
        val body = "page:${ex.requestURI.rawQuery}".toByteArray()
        // A 404 still carries the body. A request with no query gives "page:null".
        ex.sendResponseHeaders(if (ex.requestURI.path == "/page") 200 else 404, body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }
    start()
}

val HttpServer.base: String get() = "http://127.0.0.1:${address.port}"
