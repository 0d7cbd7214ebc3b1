// Stand-in for the Unity Ads SDK: a placement fills unless its id (or bid markup) is listed in the system property "ads.nofill" (adnetwork.AdServer); a loaded ad shows as a full-screen window.
package com.unity3d.ads

import adnetwork.AdServer
import android.app.Activity

object UnityAds {
    private val loaded = mutableSetOf<String>()

    enum class UnityAdsLoadError { INITIALIZE_FAILED, INVALID_ARGUMENT, NO_FILL, TIMEOUT }

    enum class UnityAdsShowError { NOT_INITIALIZED, NOT_READY, VIDEO_PLAYER_ERROR, INVALID_ARGUMENT, NO_CONNECTION, TIMEOUT }

    /**
     * This stub has only COMPLETED, while Unity Ads also reports SKIPPED.
     */
    enum class UnityAdsShowCompletionState { COMPLETED }

    @JvmStatic
    fun load(placementId: String, options: UnityAdsLoadOptions, listener: IUnityAdsLoadListener) {
        AdServer.post {
            if (AdServer.fills(options.adMarkup ?: placementId)) {
                loaded += placementId
                listener.onUnityAdsAdLoaded(placementId)
            } else {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "No fill for $placementId")
            }
        }
    }

    @JvmStatic
    fun show(activity: Activity, placementId: String, options: UnityAdsShowOptions, listener: IUnityAdsShowListener) {
        if (!loaded.remove(placementId)) {
            listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement $placementId is not ready")
            return
        }
        AdServer.showScreen(activity, placementId,
            { listener.onUnityAdsShowStart(placementId) },
            { listener.onUnityAdsShowClick(placementId) },
            { listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED) })
    }
}
