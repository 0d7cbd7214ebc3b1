package melvelix

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener

/**
 * Every method here is an empty body, so none of them calls the listener, even when it is
 * non-null.
 */
object MelveLixRewardedAdNotifier {
    @JvmStatic
    fun notifyAdClosed(listener: LevelPlayRewardedAdListener?, adInfo: LevelPlayAdInfo) {}
    @JvmStatic
    fun notifyAdReady(listener: LevelPlayRewardedAdListener?, adInfo: LevelPlayAdInfo) {}
    @JvmStatic
    fun notifyAdShowFailed(listener: LevelPlayRewardedAdListener?, error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {}
    @JvmStatic
    fun notifyAdShown(listener: LevelPlayRewardedAdListener?, adInfo: LevelPlayAdInfo) {}

}
