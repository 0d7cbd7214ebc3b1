package com.velvovik.adapters.google

import com.velvovik.adapters.NetworkAdsTest
import com.velvovik.internal.content.screen.InterstitialContent
import com.velvovik.internal.content.screen.RewardedContent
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
    fun rewardedFromTheSecondUnit() {
        manager("admob.reward", "AdMob", "reward", "{}", "ca-app/none", "ca-app/unit")
        loadShowClickClose(RewardedContent("admob.reward"), "ca-app/unit")
    }
}
