/*
 * Runs IronSource ads through NetworkAdsTest's checks in three setups chosen by the unit settings.
 * These are the default LevelPlay path, "levelplay":0 for the app key's banner, and
 * "demand_only":1. The banner tests also assert which adapter class served the ad. The demand-only
 * tests lower the expected flags because those ads report no click.
 */
package com.velvovik.adapters.ironsource

import com.velvovik.adapters.NetworkAdsTest
import com.velvovik.adapters.ironsource.core.IronSourceBannerAdapter
import com.velvovik.adapters.ironsource.core.MelveLixBannerAdapter
import com.velvovik.internal.content.AbstractAdContent
import com.velvovik.internal.content.screen.InterstitialContent
import com.velvovik.internal.content.screen.RewardedContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
        loadShowClickClose(RewardedContent("is.reward"), "unit", 15)
    }

    /** Demand-only ads report no clicks; a banner's impression completes when the next one loads. */
    @Test
    fun demandOnlyInterstitialFromTheSecondUnit() {
        // demand_only in the settings selects the demand-only path, and flags 3 skips the tap.
        manager("is.do", "IronSource", "inter", "{\"appid\":\"key\",\"demand_only\":1}", "none", "instance")
        loadShowClickClose(InterstitialContent("is.do"), "instance", 3)
    }

    @Test
    fun levelPlayBanner() {
        manager("is.banner", "IronSource", "banner", "{\"appid\":\"key\"}", "unit")
        // The default settings must give the LevelPlay banner adapter class.
        assertTrue(loadBannerAndClick("is.banner", "unit") is MelveLixBannerAdapter)
    }

    /** The app key's own banner: IronSource names the instance it filled from. */
    @Test
    fun appKeyBanner() {
        manager("is.legacy", "IronSource", "banner", "{\"appid\":\"key\",\"levelplay\":0}", "unit")
        // The filled bid id is the app key "key", not the unit label.
        assertTrue(loadBannerAndClick("is.legacy", "key") is IronSourceBannerAdapter)
    }

    /** The demand-only banner is shown but not billed until the next load completes its impression. */
    @Test
    fun demandOnlyBanner() {
        manager("is.dob", "IronSource", "banner", "{\"appid\":\"key\",\"demand_only\":1}", "instance")
        // Flags 1 expects shown only, with no billing and no tap; the cast requires the returned
        // ad to be an IronSourceAd.
        val ad = loadBannerAndClick("is.dob", "instance", 1) as IronSourceAd
        val content = ad.listener as AbstractAdContent
        val impression = content.impression!!
        // A second load on the same content is what completes the earlier impression.
        content.loadInstance(null, 0)
        idle()
        // The old impression now holds both bits 1 and 2.
        assertEquals(3, impression.flags and 3)
    }
}
