/*
 * Runs Unity, Chartboost, DT Exchange and Kidoz ads through the load, show, click and close checks
 * of NetworkAdsTest. Each test first configures one manager whose units carry the same keys
 * settings plus the format's unit id. With two ids the first answers no fill, so the second must
 * fill. The flags argument picks what is checked: the default 11 wants shown, billed and a click,
 * 15 adds the reward bit 4, and 3 skips the tap.
 */
package com.velvovik.adapters

import com.velvovik.internal.content.screen.InterstitialContent
import com.velvovik.internal.content.screen.RewardedContent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MoreNetworksAdsTest : NetworkAdsTest() {
    /**
     * Network settings shared by every unit here; manager copies them and adds the "<format>_id"
     * key for each unit.
     */
    private val keys = "{\"appid\":\"app\",\"signature\":\"sig\"}"

    @Test
    fun unityInterstitialFromTheSecondUnit() {
        manager("unity.inter", "UnityAds", "inter", keys, "u0", "u1")
        loadShowClickClose(InterstitialContent("unity.inter"), "u1")
    }

    @Test
    fun unityBanner() {
        manager("unity.banner", "UnityAds", "banner", keys, "u1")
        loadBannerAndClick("unity.banner", "u1")
    }

    /** Chartboost loads the manager id as its location. */
    @Test
    fun chartboostInterstitial() {
        manager("cb.inter", "Chartboost", "inter", keys, "c1")
        // The expected bid id is the manager id, not the unit label c1, and resume pauses then
        // resumes the activity before the show.
        loadShowClickClose(InterstitialContent("cb.inter"), "cb.inter", resume = true)
    }

    @Test
    fun chartboostBanner() {
        manager("cb.banner", "Chartboost", "banner", keys, "c1")
        loadBannerAndClick("cb.banner", "cb.banner")
    }

    @Test
    fun dtExchangeRewardedFromTheSecondUnit() {
        manager("dt.reward", "DTExchange", "reward", keys, "d0", "d1")
        loadShowClickClose(RewardedContent("dt.reward"), "d1", 15)
    }

    /** After a rewarded ad watched to its end, the next one closed before its reward earns nothing. */
    @Test
    fun dtExchangeRewardedClosedEarlyAfterARewardEarnsNothing() {
        manager("dt.rewards", "DTExchange", "reward", keys, "d1")
        val content = RewardedContent("dt.rewards")
        loadShowClickClose(content, "d1", 15)

        // Reloads the same content after the first ad closed, then shows the new ad without
        // tapping it.
        content.loadInstance(null, 0)
        idle()
        val ad = content.loadedAd!!
        content.prepareShow(false, activity)
        idle()
        // Dismissing at once, with no completion callback first, must leave the reward bit 4 clear
        // in the new impression.
        ad.listener!!.onAdDismissed(ad)
        assertEquals(0, content.impression!!.flags and 4)
    }

    @Test
    fun dtExchangeBanner() {
        manager("dt.banner", "DTExchange", "banner", keys, "d1")
        loadBannerAndClick("dt.banner", "d1")
    }

    @Test
    fun kidozInterstitialFromTheSecondUnit() {
        manager("kidoz.inter", "Kidoz", "inter", keys, "k0", "k1")
        // Flags 3 checks only shown and billed, so no tap is made on the Kidoz ad.
        loadShowClickClose(InterstitialContent("kidoz.inter"), "k1", 3)
    }

    @Test
    fun kidozBanner() {
        manager("kidoz.banner", "Kidoz", "banner", keys, "k1")
        loadBannerAndClick("kidoz.banner", "k1", 3)
    }
}
