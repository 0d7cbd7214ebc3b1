/*
 * Loads an IronSource banner through BannerAdLoader and exposes it as banner content. onRequest
 * keeps the sized request and starts a load. The loader callbacks resolve that request once, by
 * success or failure, and then drop it. After loading, the adapter becomes the view's listener and
 * forwards click and impression events to its content listener. destroy detaches and destroys the
 * view.
 */
package com.velvovik.adapters.ironsource

import adutils.toAdError
import android.view.View
import com.velvovik.internal.content.AbstractAdContent
import com.velvovik.internal.content.banner.BannerRequest
import com.velvovik.mediation.api.AdContentListener
import com.velvovik.mediation.core.AdLifecycle
import com.velvovik.mediation.core.BannerAd
import com.velvovik.mediation.core.AdapterBase
import com.velvovik.mediation.core.RequestListener
import com.velvovik.mediation.core.SizedRequest
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.ironsourceads.banner.BannerAdLoader
import com.unity3d.ironsourceads.banner.BannerAdLoaderListener
import com.unity3d.ironsourceads.banner.BannerAdRequest
import com.unity3d.ironsourceads.banner.BannerAdView
import com.unity3d.ironsourceads.banner.BannerAdViewListener

internal class IronSourceBannerAdapter : AdapterBase(), BannerAdLoaderListener, BannerAdViewListener, BannerAd,
    RequestListener {

    private var loadCallback: SizedRequest? = null
    private var bannerAdView: BannerAdView? = null

    override fun onRequest(request: com.velvovik.internal.content.AdRequest) {
        // The cast throws for a request that is not a SizedRequest, before any load starts.
        loadCallback = request as SizedRequest
        BannerAdLoader.loadAd(BannerAdRequest(request.context, request.unitId, request.markup), this)
    }

    override fun createView(request: BannerRequest, listener: AdContentListener): View {
        // Throws if called before onBannerAdLoaded has stored a view or after destroy has cleared
        // it.
        return bannerAdView!!
    }

    override fun onBannerAdLoaded(bannerAdView: BannerAdView) {
        this.bannerAdView = bannerAdView
        bannerAdView.setListener(this)
        // The creative id comes from the loaded ad's info, before the request is told the load
        // succeeded.
        creativeId = bannerAdView.adInfo.adId
        loadCallback?.loadAd(this)
        // Clearing the callback means any later loader callback cannot resolve the same request a
        // second time.
        loadCallback = null
    }

    override fun onBannerAdLoadFailed(error: IronSourceError) {
        val request = loadCallback
        request?.onLoadFailed(error.toAdError())
        loadCallback = null
    }

    override fun onBannerAdClicked(bannerAd: BannerAdView) {
        (contentListener() as AbstractAdContent?)?.onAdClicked(this)
    }

    override fun onBannerAdShown(bannerAd: BannerAdView) {
        (contentListener() as AbstractAdContent?)?.onAdShown(this)
    }

    override fun destroy() {
        super.destroy()
        // The field is nulled before the view is torn down, so createView no longer returns a
        // destroyed view. The listener is detached before destroy is called on the view.
        bannerAdView?.apply {
            bannerAdView = null
            setListener(null)
            destroy()
        }
    }
}
