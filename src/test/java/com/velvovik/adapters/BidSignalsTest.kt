package com.velvovik.adapters

import android.view.ViewGroup
import android.widget.TextView
import bidserver.BidServer
import com.velvovik.internal.content.screen.InterstitialContent
import com.velvovik.internal.mediation.AdSource
import com.velvovik.internal.services.Services
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

/** A network's interstitial unit that bids at the bid server stand-in with the network SDK's signals. */
@RunWith(RobolectricTestRunner::class)
class BidSignalsTest : NetworkAdsTest() {
    private val server = BidServer()

    @After
    fun closeServer() = server.close()

    /** Gives the manager the interstitial bid unit [unitId] of the network and, if [waterfallId] is given, a waterfall unit after it. */
    private fun bidConfig(casId: String, net: String, unitId: String, settings: JSONObject, waterfallId: String? = null) {
        // Clears the network's cached adapter so each config builds a fresh one.
        ReflectionHelpers.setField(AdSource.forName(net), "adapter", null)
        // Only the bid unit gets the bid server endpoint and a floor of 150; the waterfall unit
        // does not.
        val units = JSONArray(listOfNotNull(unitId to true, waterfallId?.let { it to false }).map { (id, bids) ->
            val unitSettings = JSONObject(settings.toString()).put("inter_id", id)
            if (bids) unitSettings.put("endpoint", server.url + "/bid").put("bid_floor", 150)
            JSONObject().put("net", net).put("label", id).put("settings", unitSettings.toString())
        })
        Services.obtainMainAdapter(casId).applyConfig(JSONObject().put("units", units)
            .put("bids", JSONArray().put(JSONArray()).put(JSONArray().put(1)))
            .put("rates", JSONArray().put(JSONArray()).put(JSONArray().put(0).put(1))))
    }

    /** Runs the manager's auction of its one bid unit, shows the ad loaded from the bid's markup, gives the signals the bid server got. */
    private fun bidWins(casId: String, net: String, unitId: String, settings: JSONObject): String {
        bidConfig(casId, net, unitId, settings)
        var shown: CharSequence = ""
        loadShowClickClose(InterstitialContent(casId), unitId) {
            // The ad's view is the last child added to the content view; its first child shows the
            // markup.
            activity.also { shown = it.findViewById<ViewGroup>(android.R.id.content)!!.run { (getChildAt(childCount - 1) as ViewGroup).getChildAt(0) as TextView }.text }
        }
        assertEquals("<ad price=\"1.5\"/>", shown)
        // single() also checks that exactly one bid request reached the server.
        val user = server.requests.single().getJSONObject("user")
        return user.getJSONArray("data").getJSONObject(0).getJSONArray("segment").getJSONObject(0).getString("signal")
    }

    @Test
    fun googleQueryInfo() {
        val signal = bidWins("admob.bid", "AdMob", "ca-app/bid", JSONObject())
        assertTrue(signal, signal.startsWith("INTERSTITIAL:"))
    }

    @Test
    fun vungleBidToken() {
        val signal = bidWins("vungle.bid", "Vungle", "bid", JSONObject().put("appid", "app"))
        UUID.fromString(signal)
    }

    /** A network that gives no signals (the stand-ins fail for the ids in "ads.nofill"): its bid unit asks no bid and the waterfall unit fills. */
    @Test
    fun failedSignalsLoseToTheWaterfall() {
        for ((net, settings, noSignals) in listOf(Triple("AdMob", JSONObject(), "INTERSTITIAL"), Triple("Vungle", JSONObject().put("appid", "app"), "app"))) {
            System.setProperty("ads.nofill", noSignals)
            bidConfig("$net.nosignals", net, "bid", settings, "waterfall")
            val content = InterstitialContent("$net.nosignals")
            content.loadInstance(null, 0)
            idle()
            assertEquals("waterfall", content.loadedAd!!.bidId)
            // Without signals, no bid request is sent, so the waterfall unit loads instead.
            assertTrue(server.requests.isEmpty())
        }
    }
}
