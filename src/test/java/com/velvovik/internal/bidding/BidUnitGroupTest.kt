/*
 * Runs interstitial auctions directly through a RequestController. The controller is built from
 * one MediationBiddingSource bidding at a local BidServer and a one-unit Waterfall priced 1.00,
 * both backed by TestBidAdapter. Each auction call makes two new AdSourceUnits, so the two sides
 * and every auction have adapters of their own. The call returns the content with both adapters,
 * so the test can see which side loaded. Pool tasks run inline, and the test reads the results
 * right after onRequest returns, without idling.
 */
package com.velvovik.internal.bidding

import bidserver.BidServer
import com.velvovik.adapters.testbid.TestBidAdapter
import com.velvovik.internal.bidding.source.MediationBiddingSource
import com.velvovik.internal.content.screen.InterstitialContent
import com.velvovik.internal.content.screen.ScreenAdImpl
import com.velvovik.internal.mediation.AdSourceUnit
import com.velvovik.internal.mediation.AdUnit
import com.velvovik.internal.mediation.RequestController
import com.velvovik.internal.mediation.Waterfall
import com.velvovik.internal.services.Services
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.AdsThreadPool
import java.util.concurrent.Executor
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** An interstitial auction of one bid source against one waterfall unit priced 1.00. */
@RunWith(RobolectricTestRunner::class)
class BidUnitGroupTest {
    private val server = BidServer()
    /**
     * Saved before setUp replaces it, so tearDown can restore the pool's executor.
     */
    private val pool = AdsThreadPool.executor

    private class Auction(val content: InterstitialContent, val bid: TestBidAdapter, val waterfall: TestBidAdapter)

    @Before
    fun setUp() {
        AdsThreadPool.executor = Executor { it.run() }
        Services.initContext(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        AdsThreadPool.executor = pool
        server.close()
    }

    /** Runs one auction; the bid source asks for a floor of [floorCents] (its bid_floor setting). */
    private fun auction(floorCents: Int): Auction {
        // The floor goes only on the bid unit's adapter; the waterfall unit's adapter gets no
        // bid_floor.
        val bidUnit = source()
        val bidAdapter = bidUnit.source.getAdapter(true) as TestBidAdapter
        bidAdapter.config.put(floorCents, "bid_floor")
        val bidRequest = ScreenAdImpl(AdFormat.INTERSTITIAL, CAS_ID).apply { mediation = bidUnit }
        val waterfallUnit = source()
        // The waterfall request's price of 1.0 is the value the bid has to beat.
        val waterfallRequest = ScreenAdImpl(AdFormat.INTERSTITIAL, CAS_ID).apply {
            mediation = waterfallUnit
            price = 1.0
        }
        val controller = RequestController(
            AdFormat.INTERSTITIAL,
            BidUnitGroup(arrayOf(MediationBiddingSource(bidUnit, bidRequest, server.url + "/bid", 0)), 0),
            Waterfall(arrayOf(AdUnit(waterfallUnit, waterfallRequest)), true),
            0, false
        )
        val content = InterstitialContent(CAS_ID)
        // Registers the content as the callback of its own request before the controller runs it;
        // ready is read from this content.
        content.request.setCallback(content)
        controller.onRequest(content.request)
        return Auction(content, bidAdapter, waterfallUnit.source.getAdapter(true) as TestBidAdapter)
    }

    /**
     * Each source takes a new id from nextId, starting at 700, so no two units share an id.
     */
    private fun source() = AdSourceUnit(
        JSONObject().put("id", nextId++).put("net", "TestBid").put("settings", "{\"inter_id\":\"unit\"}")
    )


    @Test
    fun noBidWrongAuctionIdAndLowBidLoseToTheWaterfall() {
        // A maximum of 1.0 is under the 1.50 floor, so no bid comes back.
        server.maxPrice = 1.0
        val noBid = auction(150)
        server.maxPrice = 100.0
        // The server answers with a different auction id, so the bid must be rejected.
        server.answerId = "another auction"
        val wrongId = auction(150)
        server.answerId = null
        // A floor of 0.50 sits below the waterfall's 1.00.
        val lowBid = auction(50)

        for (auction in listOf(noBid, wrongId, lowBid)) {
            assertTrue(auction.content.ready)
            assertEquals(0, auction.bid.markups.size)
            // Only the waterfall loaded, once, and with no markup.
            assertEquals(listOf<String?>(null), auction.waterfall.markups)
        }
        // The loss notice carries the waterfall price 1.0 that beat the bid.
        assertEquals("/loss?reason=103&price=1.0", server.awaitNotice("/loss?"))
        assertTrue(server.notices.none { it.startsWith("/win?") })
    }

    companion object {
        const val CAS_ID = "com.example.bidding"
        var nextId = 700
    }
}
