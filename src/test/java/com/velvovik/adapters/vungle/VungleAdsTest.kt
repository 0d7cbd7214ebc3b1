/*
 * Runs Vungle interstitial, banner and native ads through NetworkAdsTest's checks with an app id
 * setting. The interstitial lists "none" first, which is set to answer no fill, so the load must
 * come from "place".
 */
package com.velvovik.adapters.vungle

import com.velvovik.adapters.NetworkAdsTest
import com.velvovik.internal.content.screen.InterstitialContent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VungleAdsTest : NetworkAdsTest() {

    @Test
    fun interstitialFromTheSecondUnit() {
        manager("vungle.inter", "Vungle", "inter", "{\"appid\":\"app\"}", "none", "place")
        loadShowClickClose(InterstitialContent("vungle.inter"), "place")
    }

    @Test
    fun banner() {
        manager("vungle.banner", "Vungle", "banner", "{\"appid\":\"app\"}", "place")
        loadBannerAndClick("vungle.banner", "place")
    }

    @Test
    fun nativeAd() {
        manager("vungle.native", "Vungle", "native", "{\"appid\":\"app\"}", "place")
        loadNativeAndClick("vungle.native", "place")
    }
}
