/*
 * Robolectric test that MelveLixRewardedAdNotifier hands each notification to the matching method
 * of a LevelPlay rewarded ad listener. The listener adds one line to events for each call, so the
 * single assertion checks which methods ran and in what order. It also checks that a null listener
 * adds nothing and does not fail.
 */
package melvelix

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayReward
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MelveLixRewardedAdNotifierTest {
    @Test
    fun eachNotificationReachesItsListenerMethod() {
        val events = mutableListOf<String>()
        val listener = object : LevelPlayRewardedAdListener {
            override fun onAdLoaded(adInfo: LevelPlayAdInfo) { events += "loaded " + adInfo.adUnitId }
            override fun onAdDisplayed(adInfo: LevelPlayAdInfo) { events += "displayed " + adInfo.adUnitId }
            override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) { events += "failed " + error.errorCode }
            override fun onAdClosed(adInfo: LevelPlayAdInfo) { events += "closed " + adInfo.adUnitId }
            // Four methods that no notification here should reach; any call would add an event and
            // fail the assertion.
            override fun onAdLoadFailed(error: LevelPlayAdError) { events += "load failed" }
            override fun onAdClicked(adInfo: LevelPlayAdInfo) { events += "clicked" }
            override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) { events += "changed" }
            override fun onAdRewarded(reward: LevelPlayReward, adInfo: LevelPlayAdInfo) { events += "rewarded" }
        }
        val info = LevelPlayAdInfo("unit")
        MelveLixRewardedAdNotifier.notifyAdReady(listener, info)
        MelveLixRewardedAdNotifier.notifyAdShown(listener, info)
        // 509 is only a value to find again in the events, showing that the error code arrives
        // unchanged.
        MelveLixRewardedAdNotifier.notifyAdShowFailed(listener, LevelPlayAdError(509, "no ad"), info)
        MelveLixRewardedAdNotifier.notifyAdClosed(listener, info)
        // With a null listener the call neither throws nor records anything, so the list still
        // ends with "closed unit".
        MelveLixRewardedAdNotifier.notifyAdClosed(null, info)
        assertEquals(listOf("loaded unit", "displayed unit", "failed 509", "closed unit"), events)
    }
}
