// Stand-in for the Unity Ads SDK: a placement fills unless its id (or bid markup) starts with "nofill" (adnetworks.StandInAds); a loaded ad shows as a full-screen window.
package com.unity3d.ads

import adnetworks.StandInAds
import android.app.Activity

object UnityAds {
    private val loaded = mutableSetOf<String>()

    enum class UnityAdsLoadError { INITIALIZE_FAILED, INVALID_ARGUMENT, NO_FILL, TIMEOUT }

    enum class UnityAdsShowError { NOT_INITIALIZED, NOT_READY, VIDEO_PLAYER_ERROR, INVALID_ARGUMENT, NO_CONNECTION, TIMEOUT }

    enum class UnityAdsShowCompletionState { COMPLETED }

    @JvmStatic
    fun load(placementId: String, options: UnityAdsLoadOptions, listener: IUnityAdsLoadListener) {
        StandInAds.post {
            if (StandInAds.fills(options.adMarkup ?: placementId)) {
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
        StandInAds.showFullScreen(activity, placementId,
            onShown = { listener.onUnityAdsShowStart(placementId) },
            onClick = { listener.onUnityAdsShowClick(placementId) },
            onClose = { listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED) })
    }
}
