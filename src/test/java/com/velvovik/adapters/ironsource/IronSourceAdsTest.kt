package com.velvovik.adapters.ironsource

import com.velvovik.adapters.NetworkAdsTest
import com.velvovik.internal.content.screen.InterstitialContent
import com.velvovik.internal.content.screen.RewardedContent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IronSourceAdsTest : NetworkAdsTest() {

    @Test
    fun levelPlayInterstitialFromTheSecondUnit() {
        manager("is.inter", "IronSource", "inter", "{\"appid\":\"key\"}", "none", "unit")
        loadShowClickClose(InterstitialContent("is.inter"), "unit")
    }

    @Test
    fun levelPlayRewardedFromTheSecondUnit() {
        manager("is.reward", "IronSource", "reward", "{\"appid\":\"key\"}", "none", "unit")
        loadShowClickClose(RewardedContent("is.reward"), "unit")
    }

    @Test
    fun demandOnlyInterstitialFromTheSecondUnit() {
        manager("is.do", "IronSource", "inter", "{\"appid\":\"key\",\"demand_only\":1}", "none", "instance")
        loadShowClickClose(InterstitialContent("is.do"), "instance")
    }
}
