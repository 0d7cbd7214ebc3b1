/*
 * Loads a banner through the IronSource banner API and hands the finished view to the mediation
 * layer. onRequest picks a preset size from the request's size type, sets adaptive or fixed
 * container dimensions, builds an IronSourceAutoRefreshBannerLayout, starts the load and keeps the
 * layout in bannerLayout. IronSource then calls onAdLoaded, which goes through onAdReady to report
 * the ad to the request. createView later returns the stored layout, so onRequest must run before
 * createView. destroy releases the banner once and clears the field.
 */
package com.velvovik.adapters.ironsource.core

import android.view.View
import android.widget.FrameLayout
import com.velvovik.adapters.ironsource.IronSourceAutoRefreshBannerLayout
import com.velvovik.internal.content.LoadRequest
import com.velvovik.internal.content.banner.BannerRequest
import com.velvovik.internal.services.Services
import com.velvovik.mediation.api.AdContentListener
import com.velvovik.mediation.core.AdSizeProvider
import com.velvovik.mediation.core.BannerAd
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.ISContainerParams
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener
import com.unity3d.mediation.LevelPlay

internal class IronSourceBannerAdapter : IronSourceBaseAdapter(), BannerAd, LevelPlayBannerListener {

    /**
     * Set only by onRequest and cleared by destroy; createView reads it with !!, so it must be
     * non-null when the view is requested.
     */
    var bannerLayout: IronSourceAutoRefreshBannerLayout? = null

    override fun createView(banner: BannerRequest?, listener: AdContentListener): View {
        // Impression data starts arriving only once the view is handed out;
        // IronSourceBaseAdapter.destroy removes this listener again.
        LevelPlay.addImpressionDataListener(this)
        return bannerLayout!!
    }

    override fun onRequest(request: LoadRequest) {
        this.request = request
        // The request must also be an AdSizeProvider, or this cast throws ClassCastException.
        val sizeProvider = request as AdSizeProvider
        // Size type 1 gives LARGE and 2 gives RECTANGLE; any other value, 0 included, falls back
        // to BANNER.
        val bannerSize = when (sizeProvider.sizeType) {
            1 -> ISBannerSize.LARGE
            2 -> ISBannerSize.RECTANGLE
            else -> ISBannerSize.BANNER
        }
        // Adaptive banners take their container size from the requested ad size, while fixed
        // banners use the preset's own width and height.
        val containerParams = if (sizeProvider.adSize.isAdaptive) {
            bannerSize.isAdaptive = true
            ISContainerParams(sizeProvider.adSize.width, sizeProvider.adSize.height)
        } else {
            bannerSize.isAdaptive = false
            ISContainerParams(bannerSize.width, bannerSize.height)
        }
        bannerSize.containerParams = containerParams
        // Adaptive sizes reuse the request's layout params and fixed sizes get new ones; only
        // width and height are copied into fresh FrameLayout params below.
        val layoutParams = if (sizeProvider.adSize.isAdaptive)
            sizeProvider.layoutParams else sizeProvider.createLayoutParams()

        val bannerView = IronSourceAutoRefreshBannerLayout(Services.contextService).apply {
            setBannerSize(bannerSize)
            setMelveLixBannerListener(this@IronSourceBannerAdapter)
            this.layoutParams = FrameLayout.LayoutParams(layoutParams.width, layoutParams.height)
        }

        IronSource.loadBanner(bannerView)
        bannerLayout = bannerView
    }

    override fun onAdReady(info: AdInfo?) {
        // The request is captured in it before super.onAdReady clears request, so loadAd still
        // reaches it, while any later ready callback finds request null and does nothing.
        request?.asSizeProvider()?.let {
            super.onAdReady(info)

            // Skip the load callback when the view is already attached to a parent
            if (bannerLayout?.parent == null) {
                it.loadAd(this)
            }
        }
    }

    /**
     * The listener's load callback joins the same ready path.
     */
    override fun onAdLoaded(info: AdInfo) {
        onAdReady(info)
    }

    /**
     * Leave-application and full-screen events have no effect for banners.
     */
    override fun onAdLeftApplication(info: AdInfo?) {}
    override fun onAdScreenPresented(info: AdInfo?) {}
    override fun onAdScreenDismissed(info: AdInfo?) {}

    override fun destroy() {
        // The base class first removes the impression listener.
        super.destroy()
        bannerLayout?.let {
            // The isDestroyed check keeps the SDK banner from being destroyed twice; the field is
            // cleared either way, so a later destroy skips this block.
            if (!it.isDestroyed) {
                IronSource.destroyBanner(it)
            }
            bannerLayout = null
        }
    }
}
