/*
 * Checks the bid request each bidding network sends to a local BidServer, and what gets loaded
 * once it wins. load configures a one-unit manager for the network with the server's /bid
 * endpoint, sets a floor of 150 on the network's adapter and starts an interstitial load. The test
 * then reads server.requests, the loaded ad and the win notice. Networks given a TestBidAdapter
 * have it installed in AdSource, so its signals and recorded markups can be checked.
 */
package com.velvovik.internal.bidding

import bidserver.BidServer
import com.velvovik.adapters.NetworkAdsTest
import com.velvovik.adapters.testbid.TestBidAdapter
import com.velvovik.internal.content.screen.InterstitialContent
import com.velvovik.internal.mediation.AdSource
import com.velvovik.internal.services.Services
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

/**
 * A manager's one interstitial unit that bids at its "endpoint" through the source its network picks.
 * Networks 30 and 33 have no adapter class: the test's network adapter gives their signals (and loads 30's markup).
 */
@RunWith(RobolectricTestRunner::class)
class BidSourcesTest : NetworkAdsTest() {
    private val server = BidServer()

    @After
    fun closeServer() = server.close()

    /**
     * With no adapter, AdSource's adapter is cleared so the network's own is created again. A
     * given adapter first takes the network's type, so AdSource treats it as that network's
     * adapter.
     */
    private fun load(net: String, settings: JSONObject, adapter: TestBidAdapter? = null): InterstitialContent {
        adapter?.config?.adapterType = AdSource.forName(net).type
        ReflectionHelpers.setField(AdSource.forName(net), "adapter", adapter)
        // Every unit bids for inter_id 300 against this server's bid path.
        settings.put("inter_id", "300").put("endpoint", server.url + "/bid")
        val unit = JSONObject().put("net", net).put("label", "bid").put("settings", settings.toString())
        Services.obtainMainAdapter("$net.bid").applyConfig(JSONObject().put("units", JSONArray().put(unit))
            .put("bids", JSONArray().put(JSONArray()).put(JSONArray().put(1))))
        // Set after applyConfig, on the adapter getAdapter(true) returns; 150 reaches the request
        // as a floor of 1.5.
        AdSource.forName(net).getAdapter(true).config.put(150, "bid_floor")
        // Loads right away and idles the looper, so the bid and any ad load finish before the test
        // reads the server.
        return InterstitialContent("$net.bid").also {
            it.loadInstance(null, 0)
            idle()
        }
    }

    /** The win notice's clearing price: 80% of the bid for the floor of 1.50, with no other bid. */
    private fun assertWon() =
        assertEquals(1.2, server.awaitNotice("/win?").substringAfter("price=").substringBefore('&').toDouble(), 0.0001)

    @Test
    fun inMobiBidWithEmptySignalsLoadsInMobiAd() {
        val content = load("InMobi", JSONObject().put("appid", "account").put("empty_signals", 1))
        val request = server.requests.single()
        val imp = request.getJSONArray("imp").getJSONObject(0)
        assertEquals(1.5, imp.getDouble("bidfloor"), 0.0)
        assertEquals("c_casai", imp.getString("displaymanager"))
        // With empty_signals set, the user's buyeruid goes out as an empty string.
        assertEquals("", request.getJSONObject("user").getString("buyeruid"))
        assertEquals("InMobi", content.loadedAd!!.networkName)
        assertWon()
    }

    @Test
    fun exchangeBidLoadsItsMarkup() {
        val adapter = TestBidAdapter()
        load("DSPExchange", JSONObject(), adapter)
        val request = server.requests.single()
        val imp = request.getJSONArray("imp").getJSONObject(0)
        assertEquals(1.5, imp.getDouble("bidfloor"), 0.0)
        assertEquals("cas", imp.getString("displaymanager"))
        assertEquals("4.3.0", request.getJSONObject("source").getJSONObject("ext").getJSONObject("cas").getString("ver"))
        // The adapter loaded exactly once, with the markup from the winning bid.
        assertEquals(listOf("<ad price=\"1.5\"/>"), adapter.markups)
        assertWon()
    }

    @Test
    fun casAiBidWins() {
        load("CoreMediation", JSONObject(), TestBidAdapter())
        val request = server.requests.single()
        assertEquals(1.5, request.getDouble("bid_floor"), 0.0)
        // The token is the fixed value TestBidAdapter.collectSignals gives.
        assertEquals("signals", request.getString("sdk_token"))
        assertTrue(request.getLong("timestamp") > 0)
        assertEquals("cas.ai", request.getString("adx_id"))
        assertWon()
    }

    @Test
    fun casAiNoFillLoses() {
        // A maximum price of 1.0 is below the 1.5 floor, so the server returns no bid.
        server.maxPrice = 1.0
        val content = load("CoreMediation", JSONObject(), TestBidAdapter())
        assertEquals(1, server.requests.size)
        // Neither a win nor a loss notice follows a request that got no bid.
        assertEquals(0, server.notices.size)
        assertNull(content.loadedAd)
    }
}
