/*
 * Drives BaseUnityBridge through an anonymous subclass that records its load hooks and exposes the
 * protected game-object name and banner view. Callbacks become UnityPlayer messages addressed to
 * the game object, and they are dropped until a game object is set. Public load and show calls
 * reach the hooks. The banner is added to a container under the activity's content view when shown
 * and removed when hidden.
 */
package com.cymevia.sdk.platforms

import android.app.Activity
import android.view.View
import com.cymevia.sdk.ads.banner.KPBannerView
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseUnityBridgeTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val loads = mutableListOf<String>()
    private val bridge = object : BaseUnityBridge(activity) {
        // Creating the banner here is what gives showBannerAd a view to place.
        override fun loadBannerAd_() { loads += "banner"; mBannerView = KPBannerView(activity) }
        override fun loadInterstitialAd_() { loads += "interstitial" }
        override fun loadRewardedAd_() { loads += "rewarded" }
        override fun isInitialised() = true
        override fun getSDKVersion() = "1"
        fun target(name: String) { mGameObject = name }
        val banner get() = mBannerView
    }

    @Test
    fun callbacksReachTheGameObjectOnceItIsSet() {
        // sentMessages lives on the UnityPlayer class and is shared across tests, so it is cleared
        // first.
        UnityPlayer.sentMessages.clear()
        // No game object is set yet, so this callback sends nothing.
        bridge.onInterstitialLoaded()
        bridge.target("Ads")
        bridge.onInterstitialLoaded()
        bridge.onRewardedFailedToLoad("no fill")
        assertEquals(listOf(listOf("Ads", "interstitialLoadedCallBack", "Interstitial loaded"),
            listOf("Ads", "rewardedFailedToLoadCallBack", "no fill")), UnityPlayer.sentMessages.map { it.toList() })
    }

    @Test
    fun actionsRunOnTheUiThreadAndTheBannerShowsInItsContainer() {
        bridge.loadInterstitialAd()
        bridge.loadRewardedAd()
        bridge.loadBannerAd(true, 3)
        // The calls are posted to the UI thread, which here is the test thread, so the hooks have
        // already run in call order.
        assertEquals(listOf("interstitial", "rewarded", "banner"), loads)
        val banner = bridge.banner!!
        assertEquals(View.GONE, banner.visibility)
        bridge.showBannerAd()
        // Showing twice still leaves a single banner in its container.
        bridge.showBannerAd()
        assertEquals(View.VISIBLE, banner.visibility)
        val container = banner.parent as android.widget.FrameLayout
        assertEquals(1, container.childCount)
        assertSame(activity.findViewById<View>(android.R.id.content), container.parent)
        bridge.hideBannerAd()
        assertEquals(0, container.childCount)
        // Position codes map to KPBannerView positions: 3 to TOP_RIGHT and 7 to BOTTOM_CENTER.
        assertEquals(KPBannerView.Position.TOP_RIGHT, bridge.bannerPositionConverter(3))
        assertEquals(KPBannerView.Position.BOTTOM_CENTER, bridge.bannerPositionConverter(7))
    }

    @Test
    fun showingRewardedBeforeAnyLoadIsSkipped() {
        // With no rewarded ad loaded, showRewarded must return without throwing.
        bridge.showRewarded()
    }
}
