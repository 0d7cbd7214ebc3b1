/*
 * Tests the data request against the loopback page server, whose /page body echoes the raw query
 * after "page:". The test parser counts its calls and uppercases the body. Results are therefore
 * checked in uppercase, and a count of zero shows that failures skip parsing.
 */
package com.cymevia.general.cache

import android.content.ContentValues
import com.cymevia.base
import com.cymevia.idleMainUntil
import com.cymevia.pageServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseDataRequestTest {
    private val server = pageServer()
    private var parsed = 0

    private fun request(path: String, params: ContentValues? = null) =
        object : BaseDataRequest<String>(server.base + path, params) {
            override fun parseDataResult(dataResult: String): String { parsed++; return dataResult.uppercase() }
        }

    @After
    fun stop() = server.stop(0)

    @Test
    fun getSendsEncodedParamsAndParsesTheBody() {
        val params = ContentValues().apply { put("q", "a b&c"); put("n", 7) }
        val body = request("/page", params).executeRequest()!!
        // Params arrive percent-encoded, a space as %20 and & as %26; their order is not checked,
        // hence the set comparison.
        assertEquals(setOf("Q=A%20B%26C", "N=7"), body.removePrefix("PAGE:").split("&").toSet())
    }

    @Test
    fun asyncDeliversOnTheMainThread() {
        var result: String? = null
        var onMain = false
        request("/page").executeRequestAsync { result = it; onMain = android.os.Looper.myLooper() == android.os.Looper.getMainLooper() }
        idleMainUntil { result != null }
        // With no params the raw query is null, which echoes as "page:null" before uppercasing.
        assertEquals("PAGE:NULL", result)
        assertEquals(true, onMain)
    }

    @Test
    fun non200AndUnreachableGiveNullWithoutParsing() {
        assertNull(request("/missing").executeRequest())
        // Port 1 is expected to refuse the connection, giving the unreachable case.
        val closed = object : BaseDataRequest<String>("http://127.0.0.1:1/page") {
            override fun parseDataResult(dataResult: String) = dataResult
        }
        assertNull(closed.executeRequest())
        assertEquals(0, parsed)
    }
}
