package com.velvovik.adapters

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.velvovik.adapters.chartboost.ChartboostAd
import com.velvovik.adapters.dtexchange.DtExchangeFullscreenAd
import com.velvovik.adapters.kidoz.KidozFullScreenAd
import com.velvovik.adapters.unity.UnityFullScreenAd
import com.velvovik.internal.content.screen.InterstitialContent
import com.velvovik.internal.content.screen.RewardedContent
import com.velvovik.internal.content.screen.ScreenAd
import com.velvovik.internal.services.Services
import com.velvovik.sdk.base.AdsThreadPool
import java.util.concurrent.Executor
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class MoreNetworksAdsTest {
    private val looper get() = shadowOf(Looper.getMainLooper())
    private val pool = AdsThreadPool.executor
    private val controller = Robolectric.buildActivity(Activity::class.java)
    private val activity: Activity get() = controller.get()

    @Before
    fun setUp() {
        AdsThreadPool.executor = Executor { it.run() }
        val app = RuntimeEnvironment.getApplication()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        Services.contextService.application = null
        Services.initialize(app)
        // Each test shows its own first interstitial: no interval left from an earlier one.
        Services.showTracker.adShownTime = 0
        controller.setup()
        Services.trackActivity(activity)
    }

    @After
    fun tearDown() {
        AdsThreadPool.executor = pool
        System.clearProperty("ads.nofill")
        Services.contextService.holder.activityRef = null
    }

    /** A manager whose config lists one unit per (network, unit id), in order. */
    private fun configure(casId: String, key: String, vararg units: Pair<String, String>) {
        val list = JSONArray()
        val rates = JSONArray()
        units.forEachIndexed { i, (net, id) ->
            val settings = JSONObject().put(key, id).put("appid", "app").put("signature", "sig")
            list.put(JSONObject().put("net", net).put("label", id).put("settings", settings.toString()))
            rates.put(units.size - i)
        }
        Services.obtainMainAdapter(casId).applyConfig(
            JSONObject().put("units", list).put("rates", JSONArray().put(JSONArray()).put(rates).put(rates))
        )
    }

    /** Loads, shows, clicks and closes the content's ad; returns the impressions it recorded. */
    private fun loadShowClose(content: ScreenAd, adClass: Class<*>): Int {
        content.loadInstance(null, 0)
        looper.idle()
        assertEquals(adClass, content.loadedAd?.javaClass)
        // Chartboost shows over the activity resumed after its session started.
        controller.pause().resume()
        val count = Services.impressionCount
        content.prepareShow(false, activity)
        looper.idle()
        val screen = activity.findViewById<ViewGroup>(android.R.id.content)!!.let { it.getChildAt(it.childCount - 1) as ViewGroup }
        screen.performClick()
        (0 until screen.childCount).map { screen.getChildAt(it) }.filterIsInstance<Button>().single().performClick()
        looper.idle()
        return Services.impressionCount - count
    }

    @Test
    fun unityInterstitialLoadsShowsAndRecordsItsImpression() {
        configure("net2.unity", "inter_id", "UnityAds" to "u1")
        assertEquals(1, loadShowClose(InterstitialContent("net2.unity"), UnityFullScreenAd::class.java))
        assertNull(ScreenAd.current)
    }

    @Test
    fun chartboostInterstitialLoadsShowsAndRecordsItsImpression() {
        configure("net2.cb", "inter_id", "Chartboost" to "c1")
        assertEquals(1, loadShowClose(InterstitialContent("net2.cb"), ChartboostAd::class.java))
        assertNull(ScreenAd.current)
    }

    @Test
    fun dtExchangeRewardedLoadsShowsAndRecordsItsImpression() {
        configure("net2.dt", "reward_id", "DTExchange" to "d1")
        assertEquals(1, loadShowClose(RewardedContent("net2.dt"), DtExchangeFullscreenAd::class.java))
        assertNull(ScreenAd.current)
    }

    @Test
    fun kidozInterstitialLoadsShowsAndRecordsItsImpression() {
        configure("net2.kidoz", "inter_id", "Kidoz" to "k1")
        assertEquals(1, loadShowClose(InterstitialContent("net2.kidoz"), KidozFullScreenAd::class.java))
        assertNull(ScreenAd.current)
    }

    @Test
    fun aNetworkWithoutFillHandsOverToTheNextUnit() {
        System.setProperty("ads.nofill", "u1,d1")
        configure("net2.failover", "inter_id", "UnityAds" to "u1", "DTExchange" to "d1", "Kidoz" to "k1")
        assertEquals(1, loadShowClose(InterstitialContent("net2.failover"), KidozFullScreenAd::class.java))
    }
}
