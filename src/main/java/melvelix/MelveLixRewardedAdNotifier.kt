/*
 * Forwards rewarded-ad events to a LevelPlay rewarded listener, mapping ready to onAdLoaded, shown
 * to onAdDisplayed and show failure to onAdDisplayFailed; a null listener makes each call do
 * nothing.
 */
package melvelix

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener

object MelveLixRewardedAdNotifier {
    @JvmStatic
    fun notifyAdClosed(listener: LevelPlayRewardedAdListener?, adInfo: LevelPlayAdInfo) { listener?.onAdClosed(adInfo) }
    @JvmStatic
    fun notifyAdReady(listener: LevelPlayRewardedAdListener?, adInfo: LevelPlayAdInfo) { listener?.onAdLoaded(adInfo) }
    @JvmStatic
    fun notifyAdShowFailed(listener: LevelPlayRewardedAdListener?, error: LevelPlayAdError, adInfo: LevelPlayAdInfo) { listener?.onAdDisplayFailed(error, adInfo) }
    @JvmStatic
    fun notifyAdShown(listener: LevelPlayRewardedAdListener?, adInfo: LevelPlayAdInfo) { listener?.onAdDisplayed(adInfo) }

}
