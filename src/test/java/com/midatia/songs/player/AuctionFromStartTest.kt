/*
 * Runs StartActivity's interstitial through a two-unit auction. The first unit bids, either
 * against a local bid server through the TestBid adapter or through a network adapter whose price
 * comes from the ads.bid property. The second unit is a waterfall unit priced 1.00. The tests
 * check that the bid beats the waterfall and loads from its markup without touching the waterfall
 * unit, and that the win and bill notices carry the price 1.2. Unit ids come from a counter shared
 * across test instances, so each test writes fresh entries in the AdSource cache.
 */
package com.midatia.songs.player

import android.os.Handler
import android.os.Looper
import bidserver.BidServer
import com.velvovik.internal.bidding.awaitNotice
import com.velvovik.adapters.testbid.TestBidAdapter
import com.velvovik.internal.content.screen.ScreenAd
import com.velvovik.internal.mediation.AdSource
import com.velvovik.internal.services.Services
import com.velvovik.sdk.base.AdsThreadPool
import java.time.Duration
import java.util.concurrent.Executor
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** StartActivity's interstitial from a config whose first unit bids (at the bid server stand-in, or through its network) and whose second fills the waterfall at 1.00. */
@RunWith(RobolectricTestRunner::class)
class AuctionFromStartTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val server = BidServer()
    private val pool = AdsThreadPool.executor
    /**
     * Ids keep increasing across test instances, so units cached by an earlier test are never
     * looked up again.
     */
    private val bidId = nextId++
    private val waterfallId = nextId++

    @Before
    fun setUp() {
        // Pool tasks run on the calling thread, so the auction settles inside the short idle after
        // start.
        AdsThreadPool.executor = Executor { it.run() }
        Services.contextService.application = null
        HostNetwork.online()
    }

    /** The manager's config: the bidding unit, then the waterfall unit priced 1.00. */
    private fun config(net: String, bid: JSONObject) {
        // Bidding unit first, then the waterfall unit with TestBid and inter_id w.
        val units = JSONArray().put(unit(bidId, net, bid)).put(unit(waterfallId, "TestBid", JSONObject().put("inter_id", "w")))
        val main = Services.obtainMainAdapter(app.packageName)
        main.applyConfig(JSONObject().put("units", units)
            .put("rates", JSONArray().put(JSONArray()).put(JSONArray().put(0).put(1.0)))
            .put("bids", JSONArray().put(JSONArray()).put(JSONArray().put(1).put(0))))
        // Calls onInitSuccess directly instead of waiting for a fetched config.
        main.config.onInitSuccess()
    }

    private fun start() = Robolectric.buildActivity(StartActivity::class.java).setup().also {
        // Idles 100 ms of main-looper time so that the load started with the activity completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @After
    fun tearDown() {
        AdsThreadPool.executor = pool
        ScreenAd.current = null
        server.close()
        System.clearProperty("ads.bid")
    }

    /**
     * settings is stored as a JSON string, not as a nested object.
     */
    private fun unit(id: Int, net: String, settings: JSONObject) = JSONObject().put("id", id).put("net", net).put("settings", settings.toString())

    /**
     * Fails with a null assertion if the unit was never cached.
     */
    private fun adapter(id: Int) = AdSource.cache[id]!!.getAdapter(true)


    /**
     * Reads the price parameter from a notice URL: for "x?price=1.2&y=z" it gives 1.2.
     */
    private fun price(notice: String) = notice.substringAfter("price=").substringBefore('&').toDouble()

    @Test
    fun bidWinsOverTheWaterfallLoadsFromItsMarkupShowsAndIsBilled() {
        config("TestBid", JSONObject().put("inter_id", "b").put("endpoint", server.url + "/bid"))
        // Puts 150 under bid_floor in the bidding adapter's config before the activity starts.
        adapter(bidId).config.put(150, "bid_floor")
        val controller = start()
        assertTrue(StartActivity.adManager!!.content!!.loadedAd is TestBidAdapter.TestAd)
        // The winner's markup is recorded as received from the server, and the waterfall adapter
        // received none.
        assertEquals(listOf("<ad price=\"1.5\"/>"), (adapter(bidId) as TestBidAdapter).markups)
        assertEquals(0, (adapter(waterfallId) as TestBidAdapter).markups.size)
        // Waits for the server to receive the win notice; its price parameter reads 1.2 and it
        // contains no '$' character.
        val win = server.awaitNotice("/win?")
        assertEquals(1.2, price(win), 0.0001)
        assertTrue(win, !win.contains('$'))

        val impressions = Services.impressionCount
        // Returning to the activity shows the ad, which counts one impression and sends a bill
        // notice at the same 1.2.
        controller.pause().stop().restart().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(impressions + 1, Services.impressionCount)
        assertEquals(1.2, price(server.awaitNotice("/bill?")), 0.0001)
    }

    @Test
    fun networkBidWinsAndItsPreloadedAdLoads() {
        // Sets the network bid through the ads.bid property; the loaded ad's price is expected to
        // be exactly 2.5.
        System.setProperty("ads.bid", "2.5")
        config("InMobi", JSONObject().put("inter_id", "300").put("appid", "account"))
        // The network's fetch callback returns before the auction it starts ends, as with the SDK's pool.
        AdsThreadPool.executor = Executor { Handler(Looper.getMainLooper()).post(it) }
        start()
        val ad = StartActivity.adManager!!.content!!.loadedAd!!
        assertEquals("InMobi", ad.networkName)
        assertEquals(2.5, ad.price, 0.0)
        assertEquals(0, (adapter(waterfallId) as TestBidAdapter).markups.size)
    }

    companion object {
        /**
         * Ids start at 800, and each test instance takes two.
         */
        var nextId = 800
    }
}
