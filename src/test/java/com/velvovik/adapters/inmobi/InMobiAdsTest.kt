package com.velvovik.adapters.inmobi

import android.app.Activity
import com.inmobi.ads.InMobiAdActivity
import com.velvovik.adapters.NetworkAdsTest
import com.velvovik.internal.content.screen.InterstitialContent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InMobiAdsTest : NetworkAdsTest() {

    /** InMobi shows its ads on its own activity, which the test starts as Android would. */
    private fun adActivity(): Activity {
        // Showing the ad starts InMobi's activity. Building that activity from the started intent
        // puts the ad's views where the checks look.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(InMobiAdActivity::class.java, intent).setup().get()
    }

    @Test
    fun interstitialFromTheSecondUnit() {
        manager("inmobi.inter", "InMobi", "inter", "{\"appid\":\"account\"}", "100", "200")
        // screenOf makes the tap and close checks look at InMobi's activity instead of the test
        // activity.
        loadShowClickClose(InterstitialContent("inmobi.inter"), "200", screenOf = ::adActivity)
    }

    /** InMobi reports a banner's impression as an update: the rendered banner counts as shown, not billed. */
    @Test
    fun banner() {
        manager("inmobi.banner", "InMobi", "banner", "{\"appid\":\"account\"}", "200")
        // 9 means shown and clicked, with the billed bit 2 left clear.
        loadBannerAndClick("inmobi.banner", "200", 9)
    }

    @Test
    fun nativeAd() {
        manager("inmobi.native", "InMobi", "native", "{\"appid\":\"account\"}", "200")
        loadNativeAndClick("inmobi.native", "200")
    }
}
