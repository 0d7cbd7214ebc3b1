/*
 * Loads and shows a Unity Ads fullscreen placement through the static UnityAds API. onRequest
 * stores the request and starts a load tagged with a fresh objectId. show then passes the same
 * objectId and placementId. Load results go to the stored request, while clicks, impressions,
 * rewards, closes and show failures go to the listener. The adapter acts as both the load and the
 * show listener.
 */
package com.velvovik.adapters.unity

import com.velvovik.internal.content.AbstractAdContent
import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.content.screen.ScreenAd
import com.velvovik.mediation.core.AdRenderException
import com.velvovik.mediation.core.FullscreenAdProvider
import com.velvovik.mediation.core.FullscreenAdRequest
import com.velvovik.mediation.core.AdapterBase
import errors.AdError
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsLoadOptions
import com.unity3d.ads.UnityAdsShowOptions
import java.util.UUID
import com.velvovik.mediation.core.*

internal class UnityFullScreenAd : AdapterBase(),
    FullscreenAdProvider, AdRenderException, IUnityAdsLoadListener, IUnityAdsShowListener, RequestListener {

    private var loadCallback: FullscreenAdRequest? = null

    override fun show(ad: ScreenAd) {
        // With no activity, show returns without reporting anything.
        val activity = ad.getActivity(this) ?: return
        // A finishing activity cannot host the ad, so the ScreenAd gets a code 0 failure instead.
        if (activity.isFinishing) {
            ad.onAdFailedToShow(this, AdError(0, "Activity is finished"))
            return
        }
        val showOptions = UnityAdsShowOptions()
        @Suppress("DEPRECATION")
        showOptions.objectId = objectId
        // placementId comes from the base class, and this object receives the show callbacks.
        UnityAds.show(activity, placementId, showOptions, this)
    }

    override fun onRequest(request: AdRequest) {
        // Throws ClassCastException if the request is not a FullscreenAdRequest.
        val loadCallback = request as FullscreenAdRequest
        this.loadCallback = loadCallback
        // Replaced on every request, so show always uses the id from the latest load.
        objectId = UUID.randomUUID().toString()

        val options = UnityAdsLoadOptions()
        request.markup?.let { options.adMarkup = it }
        @Suppress("DEPRECATION")
        options.objectId = objectId
        UnityAds.load(request.unitId, options, this)
    }

    // The request is dropped after success, so a repeated load callback reports nothing more.
    override fun onUnityAdsAdLoaded(placementId: String) {
        loadCallback?.onAdLoaded(this)
        loadCallback = null
    }

    // NO_FILL and TIMEOUT map to shared constants. INITIALIZE_FAILED and INVALID_ARGUMENT get
    // fixed numeric codes with Unity's message, and every other error becomes code 0.
    override fun onUnityAdsFailedToLoad(placementId: String, error: UnityAds.UnityAdsLoadError, message: String?) {
        loadCallback?.onLoadFailed(
            when (error) {
                UnityAds.UnityAdsLoadError.NO_FILL -> AdError.NO_FILL
                UnityAds.UnityAdsLoadError.INITIALIZE_FAILED -> AdError(7, message)
                UnityAds.UnityAdsLoadError.INVALID_ARGUMENT -> AdError(10, message)
                UnityAds.UnityAdsLoadError.TIMEOUT -> AdError.TIMEOUT
                else -> AdError(0, message)
            })
    }

    override fun onUnityAdsShowClick(placementId: String) {
        (listener as AbstractAdContent?)?.onAdClicked(this)
    }

    // A reward is granted only for COMPLETED, so a skipped ad closes without a reward. With no
    // listener, neither event is sent.
    override fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState) {
        val listener = listener ?: return
        if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
            listener.onRewardEarned(this)
        }
        listener.onAdClosed(this)
    }

    // VIDEO_PLAYER_ERROR drops Unity's message and passes null. NO_CONNECTION reuses the numeric
    // code that the load mapping gives INITIALIZE_FAILED.
    override fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError?, message: String?) {
        (listener as AbstractAdContent?)?.onAdFailedToShow(this, when (error) {
            UnityAds.UnityAdsShowError.NOT_INITIALIZED -> AdError.NOT_INITIALIZED
            UnityAds.UnityAdsShowError.TIMEOUT -> AdError.TIMEOUT
            UnityAds.UnityAdsShowError.VIDEO_PLAYER_ERROR -> AdError(12, null)
            UnityAds.UnityAdsShowError.NOT_READY -> AdError.NOT_READY
            UnityAds.UnityAdsShowError.NO_CONNECTION -> AdError(7, message)
            UnityAds.UnityAdsShowError.INVALID_ARGUMENT -> AdError(10, message)
            else -> AdError(0, message)
        })
    }

    // Unity's show start is counted as the impression.
    override fun onUnityAdsShowStart(placementId: String) {
        (listener as AbstractAdContent?)?.onAdImpression(this)
    }
}
