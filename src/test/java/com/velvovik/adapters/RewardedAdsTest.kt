package com.velvovik.adapters

import com.velvovik.internal.content.screen.RewardedContent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RewardedAdsTest : NetworkAdsTest() {

    /** After a rewarded ad watched to its end, the next one closed before its reward earns nothing. */
    @Test
    fun adClosedBeforeItsRewardIsNotRewarded() {
        manager("dt.rewards", "DTExchange", "reward", "{\"appid\":\"app\"}", "d1")
        val content = RewardedContent("dt.rewards")
        loadShowClickClose(content, "d1", 15)

        content.loadInstance(null, 0)
        idle()
        val ad = content.loadedAd!!
        content.prepareShow(false, activity)
        idle()
        ad.listener!!.onAdDismissed(ad)
        assertEquals(0, content.impression!!.flags and 4)
    }
}
