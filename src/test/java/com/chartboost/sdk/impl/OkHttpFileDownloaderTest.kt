/*
 * Tests the downloader against a loopback HTTP server on a free port, which serves a 20,000-byte
 * body at /asset.bin and 404 elsewhere. The target file starts with stale text, so a success
 * proves the body replaced it, and each failure test proves the file is deleted. download returns
 * a Result: the byte count on success, the exception on failure.
 */
package com.chartboost.sdk.impl

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OkHttpFileDownloaderTest {
    /**
     * Bytes cycle through 0 to 250, so a shifted or cut copy fails the array comparison.
     */
    private val payload = ByteArray(20_000) { (it % 251).toByte() }
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val ok = ex.requestURI.path == "/asset.bin"
            // A length of -1 sends no body with the 404; the 200 declares the exact payload size.
            ex.sendResponseHeaders(if (ok) 200 else 404, if (ok) payload.size.toLong() else -1)
            ex.responseBody.use { if (ok) it.write(payload) }
        }
        start()
    }
    private val downloader = OkHttpFileDownloader(OkHttpClient(), Dispatchers.IO)
    private val out = File.createTempFile("download", ".bin").apply { writeText("stale") }

    private fun url(path: String) = URL("http://127.0.0.1:${server.address.port}$path")

    @After
    fun stop() {
        server.stop(0)
        out.delete()
    }

    @Test
    fun downloadsTheBodyIntoTheFile() {
        val result = runBlocking { downloader.download(url("/asset.bin"), out) }
        assertEquals(payload.size.toLong(), result.getOrThrow())
        assertArrayEquals(payload, out.readBytes())
    }

    @Test
    fun theCallRunsOnTheIoDispatcher() {
        var callThread: Thread? = null
        // The interceptor runs on the thread executing the call; the single-thread executor makes
        // that thread differ from the test's own.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            callThread = Thread.currentThread()
            chain.proceed(chain.request())
        }.build()
        val io = Executors.newSingleThreadExecutor()
        runBlocking { OkHttpFileDownloader(client, io.asCoroutineDispatcher()).download(url("/asset.bin"), out) }
        io.shutdown()
        assertNotSame(Thread.currentThread(), callThread)
    }

    @Test
    fun httpErrorFailsWithItsStatusAndRemovesTheFile() {
        val error = runBlocking { downloader.download(url("/missing"), out) }.exceptionOrNull()
        assertEquals(404, (error as HttpStatusException).statusCode)
        assertFalse(out.exists())
    }

    @Test
    fun unreachableServerFailsWithIoErrorAndRemovesTheFile() {
        val dead = url("/asset.bin")
        // Stopping the server first makes the connection fail, giving an IOException instead of an
        // HTTP status.
        server.stop(0)
        val error = runBlocking { downloader.download(dead, out) }.exceptionOrNull()
        assertTrue(error is IOException)
        assertFalse(out.exists())
    }
}
