/*
 * Loads a Unity Ads banner for a SizedRequest and reports the result back to it. onRequest builds
 * the BannerView, registers this object as its listener, and tags the load with a fresh objectId.
 * createView later returns that view, so onRequest must have built one first. Clicks and
 * impressions go to the listener.
 */
package com.velvovik.adapters.unity

import android.view.View
import com.velvovik.internal.content.AbstractAdContent
import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.content.banner.BannerRequest
import com.velvovik.mediation.api.AdContentListener
import com.velvovik.mediation.core.AdRenderException
import com.velvovik.mediation.core.BannerAd
import com.velvovik.mediation.core.AdapterBase
import com.velvovik.mediation.core.SizedRequest
import errors.AdError
import com.unity3d.ads.UnityAdsLoadOptions
import com.unity3d.services.banners.BannerErrorCode
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import java.util.UUID
import com.velvovik.mediation.core.*

internal class UnityBannerAd : AdapterBase(), BannerAd, AdRenderException, BannerView.IListener, RequestListener {

    private var bannerView: BannerView? = null
    private var loadCallback: SizedRequest? = null

    override fun createView(request: BannerRequest, listener: AdContentListener): View {
        // Throws NullPointerException if no view was built yet or destroy already cleared it.
        return bannerView!!
    }

    override fun onRequest(request: AdRequest) {
        // Without an activity, nothing is loaded and no outcome reaches the request.
        val activity = request.getActivity() ?: return
        // Throws ClassCastException if the request is not a SizedRequest.
        val loadCallback = request as SizedRequest
        this.loadCallback = loadCallback

        // Size type 1 is a leaderboard, 2 is a 300x250 rectangle
        val size = when (loadCallback.getSizeType()) {
            1 -> UnityBannerSize.getLeaderboard()
            2 -> UnityBannerSize(300, 250)
            else -> UnityBannerSize.getStandard()
        }

        val bannerView = BannerView(activity, request.unitId, size)
        this.bannerView = bannerView
        bannerView.listener = this
        // Each load gets a new random id, which is also set on the load options below.
        objectId = UUID.randomUUID().toString()

        val options = UnityAdsLoadOptions()
        // Markup is optional; when it is null, the options carry no markup.
        request.markup?.let { options.adMarkup = it }
        @Suppress("DEPRECATION")
        options.objectId = objectId

        bannerView.load(options)
    }

    override fun destroy() {
        super.destroy()
        // The field is cleared before destroying the view, so a second destroy call finds null and
        // does nothing.
        bannerView?.let {
            bannerView = null
            it.destroy()
        }
    }

    override fun onBannerClick(view: BannerView) {
        (listener as AbstractAdContent?)?.onAdClicked(this)
    }

    override fun onBannerFailedToLoad(view: BannerView, info: BannerErrorInfo?) {
        // Only NO_FILL maps to the shared constant; any other code, including a null info, becomes
        // code 0 with the Unity message, which may be null.
        loadCallback?.onLoadFailed(
            when (info?.errorCode) {
                BannerErrorCode.NO_FILL -> AdError.NO_FILL
                else -> AdError(0, info?.errorMessage)
            })
        loadCallback = null
    }

    override fun onBannerLeftApplication(view: BannerView) {
        // Not used
    }

    // The adapter itself is handed to the request as the loaded banner, and then the request is
    // dropped.
    override fun onBannerLoaded(view: BannerView) {
        loadCallback?.loadAd(this)
        loadCallback = null
    }

    override fun onBannerShown(view: BannerView) {
        (listener as AbstractAdContent?)?.onAdImpression(this)
    }
}
