/*
 * Checks the page cache of the CacheWebViewFactory singleton against a local page server. A named
 * entry is filled by an asynchronous fetch, and later reads come from memory even after the server
 * stops. Unknown or empty names find nothing. A third test pins how WebViewData derives its base
 * URL and when it counts as holding data.
 */
package com.cymevia.general.cache

import com.cymevia.base
import com.cymevia.pageServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CacheWebViewFactoryTest {

    @Test
    fun namedPageIsFetchedOnceAndServedFromTheCache() {
        val server = pageServer()
        val factory = CacheWebViewFactory.getInstance()
        val url = server.base + "/page?p=1"
        // The fetch is started from the async form and awaited here.
        factory.addCacheAsync("player", url, null)
        // Polls every 5 ms for up to 5 s, because addCacheAsync returns before the fetch ends. The
        // server is stopped only once the entry exists, so the reads that follow must come from
        // the cache.
        val end = System.currentTimeMillis() + 5000
        while (!factory.hasCache("player") && System.currentTimeMillis() < end) Thread.sleep(5)
        server.stop(0)
        val page = factory.getCache("player")
        assertEquals("page:p=1", page.webViewContent)
        // The expected base URL is everything before the last colon of the server base, so the
        // port is dropped.
        assertEquals(server.base.substringBeforeLast(":"), page.baseURL)
        // With "player" already cached, addCache is expected to return true even though this
        // address serves nothing.
        assertTrue(factory.addCache("player", "http://127.0.0.1:1/gone"))
        assertNull(factory.getCache("other"))
        assertFalse(factory.hasCache(""))
    }

    @Test
    fun addCacheReportsTheFetchBeforeAndAfterStart() {
        val server = pageServer()
        val factory = CacheWebViewFactory.getInstance()
        assertTrue(factory.addCache("before", server.base + "/page?p=2"))
        // addCache returns false when the fetch of the given path does not yield a page.
        assertFalse(factory.addCache("missing", server.base + "/gone"))
        assertTrue(factory.start())
        assertTrue(factory.addCache("after", server.base + "/page?p=3"))
        server.stop(0)
        assertEquals("page:p=3", factory.getCache("after").webViewContent)
    }

    @Test
    fun pageDataRules() {
        assertFalse(WebViewData("http://h/x", "").hasData())
        assertEquals("", WebViewData("ftp://h/x", "c").baseURL)
        assertEquals("https://h", WebViewData("HTTPS://h/x", "c").baseURL)
    }
}
