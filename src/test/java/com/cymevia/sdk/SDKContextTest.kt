/*
 * Exercises SDKContext's initialisation against a local init server whose address replaces the SDK
 * type's env URL for each test. Success stores the publisher id and fires the listener, a refused
 * request reports the HTTP code, and a throwing session reset is reported as an error. Each
 * failure leaves the context uninitialised, so a later initialize can still succeed. The memory
 * manager and the listener record into one events list, so assertions check the order of resets,
 * callbacks and activity destruction.
 */
package com.cymevia.sdk

import android.app.Activity
import com.cymevia.general.MemoryManager
import com.cymevia.general.database.ServerConfigStorage
import com.cymevia.idleMainUntil
import com.cymevia.sdk.server.APIManager
import initserver.InitServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SDKContextTest {
    private val server = InitServer()
    /**
     * Saves the type's current URL while pointing it at the server. stop puts it back, because the
     * enum value outlives the test instance.
     */
    private val oldUrl = SDKContext.SDKType.kidoz.envUrl.also { SDKContext.SDKType.kidoz.envUrl = server.url }
    private val events = mutableListOf<String>()
    private val memory = object : MemoryManager {
        override fun onActivityDestroyed(activity: Activity) { events += "destroyed" }
        override fun resetSession() { events += "reset" }
    }
    private val listener = object : SDKInitializationListener {
        override fun onInitSuccess() { events += "success" }
        override fun onInitError(error: String?) { events += "error: $error" }
    }
    private val sdk = SDKContext(SDKContext.SDKType.kidoz, memory)
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        SDKContext.SDKType.kidoz.envUrl = oldUrl
        server.close()
    }

    @Test
    fun initializesAgainstTheInitServer() {
        sdk.initialize(app, APIManager(SDKContext.SDKType.kidoz, "123", "secret"), listener)
        // Initialisation finishes asynchronously; waiting for two events covers both the session
        // reset and the listener call.
        idleMainUntil { events.size > 1 }
        assertEquals(listOf("reset", "success"), events)
        assertTrue(sdk.isInitialized())
        assertEquals("123", ServerConfigStorage.getInstance().loadAppProperties().data.getString("publisher_id"))
        // Destroying an activity is expected to reach the memory manager once the context is
        // initialised.
        Robolectric.buildActivity(Activity::class.java).setup().destroy()
        // A second initialize on an initialised context calls onInitSuccess at once, with no new
        // reset and no waiting.
        sdk.initialize(app, APIManager(SDKContext.SDKType.kidoz, "123", "secret"), listener)
        assertEquals(listOf("reset", "success", "destroyed", "success"), events)
    }

    @Test
    fun refusedInitReportsTheCodeAndCanBeRetried() {
        sdk.initialize(app, APIManager(SDKContext.SDKType.kidoz, "123", ""), listener)
        idleMainUntil { events.size > 1 }
        // An empty token gets a 401 from the server, reported as "Server response:" followed by
        // the code.
        assertEquals("error: Server response:401", events[1])
        assertFalse(sdk.isInitialized())
        sdk.initialize(app, APIManager(SDKContext.SDKType.kidoz, "123", "secret"), listener)
        idleMainUntil { sdk.isInitialized() }
    }

    @Test
    fun aFailedSessionResetIsReportedAndCanBeRetried() {
        var resets = 0
        val failing = object : MemoryManager {
            override fun onActivityDestroyed(activity: Activity) = Unit
            // Throws only on the first call, because resets++ == 0 compares the old value before
            // incrementing.
            override fun resetSession() { if (resets++ == 0) throw IllegalStateException("busy") }
        }
        val retried = SDKContext(SDKContext.SDKType.kidoz, failing)
        retried.initialize(app, APIManager(SDKContext.SDKType.kidoz, "123", "secret"), listener)
        // The reset failure is reported synchronously, before any request, as "SDK init failed: "
        // followed by the exception's message.
        assertEquals(listOf("error: SDK init failed: busy"), events)
        retried.initialize(app, APIManager(SDKContext.SDKType.kidoz, "123", "secret"), listener)
        idleMainUntil { retried.isInitialized() }
    }

    @Test
    fun badParametersAreRejectedBeforeAnyRequest() {
        // A publisher id containing a letter and a 49-character token are each rejected by an
        // exception from initialize itself, with a message starting with "Invalid".
        for ((id, token) in listOf("12a" to "t", "12" to "x".repeat(49))) {
            val error = runCatching { SDKContext(SDKContext.SDKType.kidoz, memory).initialize(app, APIManager(SDKContext.SDKType.kidoz, id, token), listener) }
            assertTrue(error.exceptionOrNull()!!.message!!.startsWith("Invalid"))
        }
        // An unknown name falls back to the same default type.
        assertEquals(SDKContext.SDKType.kidoz, SDKContext.SDKType.fromString("nope"))
    }
}
