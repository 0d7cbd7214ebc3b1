/*
 * Robolectric test that RetryingHttpCallback sends a failed call again after a delay on the main
 * looper and grows that delay. The first call goes to a local port nobody listens on, so it fails.
 * A server is then started on that port, and the paused main looper's clock is advanced to find
 * the moment the retry arrives.
 */
package com.velvovik.internal.http

import android.os.Looper
import com.midatia.songs.player.HostNetwork
import com.sun.net.httpserver.HttpServer
import com.velvovik.internal.services.Services
import com.velvovik.mediation.DebugUnit
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RetryingHttpCallbackTest {

    @Test
    fun failedCallIsSentAgainAfterTheDelayWhichThenGrows() {
        val app = RuntimeEnvironment.getApplication()
        HostNetwork.online()
        Services.initialize(app)
        // Binding port 0 and closing the socket gives a free port number with no listener on it
        // yet.
        val port = ServerSocket(0).use { it.localPort }
        val callback = RetryingHttpCallback(
            Request.Builder().url("http://127.0.0.1:$port/loss"), DebugUnit { "Test" }, 1000
        )
        callback.run()
        val deadline = System.currentTimeMillis() + 5000
        // The failure is handled off the test thread, so this polls, for up to five seconds, until
        // the delay changes.
        while (callback.retryDelay == 1000 && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals(4000, callback.retryDelay)

        val received = CountDownLatch(1)
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/loss") { exchange ->
            exchange.sendResponseHeaders(204, -1)
            exchange.close()
            received.countDown()
        }
        server.start()
        try {
            // 999 ms is one short: the retry keeps the 1000 ms it was scheduled with, though the
            // delay now reads 4000.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999))
            assertEquals(1L, received.count)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
            assertTrue(received.await(5, TimeUnit.SECONDS))
        } finally {
            server.stop(0)
        }
    }
}
