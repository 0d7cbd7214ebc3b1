/*
 * Runs AdMob interstitial, rewarded, app open, banner and native ads through NetworkAdsTest's
 * checks, with empty network settings. Where two ids are listed, "ca-app/none" is set to answer no
 * fill, so the test passes only if the mediation moves on to "ca-app/unit".
 */
package com.velvovik.adapters.google

import com.velvovik.adapters.NetworkAdsTest
import com.velvovik.internal.content.screen.InterstitialContent
import com.velvovik.internal.content.screen.RewardedContent
import com.velvovik.internal.content.screen.ScreenAd
import com.velvovik.sdk.AdFormat
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GoogleAdsTest : NetworkAdsTest() {

    @Test
    fun interstitialFromTheSecondUnit() {
        manager("admob.inter", "AdMob", "inter", "{}", "ca-app/none", "ca-app/unit")
        loadShowClickClose(InterstitialContent("admob.inter"), "ca-app/unit")
    }

    @Test
    fun rewardedFromTheSecondUnitRewardsOnClose() {
        manager("admob.reward", "AdMob", "reward", "{}", "ca-app/none", "ca-app/unit")
        // Flags 15 also requires the reward bit once the ad is closed.
        loadShowClickClose(RewardedContent("admob.reward"), "ca-app/unit", 15)
    }

    @Test
    fun appOpen() {
        manager("admob.appopen", "AdMob", "appopen", "{}", "ca-app/unit")
        // App open gets an anonymous ScreenAd subclass that carries the APP_OPEN format.
        loadShowClickClose(object : ScreenAd("admob.appopen", AdFormat.APP_OPEN) {}, "ca-app/unit")
    }

    @Test
    fun banner() {
        manager("admob.banner", "AdMob", "banner", "{}", "ca-app/unit")
        loadBannerAndClick("admob.banner", "ca-app/unit")
    }

    @Test
    fun nativeAd() {
        manager("admob.native", "AdMob", "native", "{}", "ca-app/unit")
        loadNativeAndClick("admob.native", "ca-app/unit")
    }
}
