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

    /** Runs the manager's auction of its one bid unit, shows the ad loaded from the bid's markup, gives the signals the bid server got. */
    private fun bidWins(casId: String, net: String, unitId: String, settings: JSONObject): String {
        ReflectionHelpers.setField(AdSource.forName(net), "adapter", null)
        settings.put("inter_id", unitId).put("endpoint", server.url + "/bid").put("bid_floor", 150)
        val unit = JSONObject().put("net", net).put("label", unitId).put("settings", settings.toString())
        Services.obtainMainAdapter(casId).applyConfig(JSONObject().put("units", JSONArray().put(unit))
            .put("bids", JSONArray().put(JSONArray()).put(JSONArray().put(1))))
        var shown: CharSequence = ""
        loadShowClickClose(InterstitialContent(casId), unitId) {
            activity.also { shown = it.findViewById<ViewGroup>(android.R.id.content)!!.run { (getChildAt(childCount - 1) as ViewGroup).getChildAt(0) as TextView }.text }
        }
        assertEquals("<ad price=\"1.5\"/>", shown)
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
}
