/*
 * Creates an InMobi banner and starts its load entirely in the constructor. The banner is wrapped
 * in a FrameLayout sized from the request's layout params. An InMobiBannerListener shares the
 * request and ad and delivers the results. With bid markup the banner loads from that markup. For
 * a preload request it only preloads, and startBid later finishes the load on the main thread.
 */
package com.velvovik.adapters.inmobi

import android.widget.FrameLayout
import com.velvovik.internal.content.AdRequest
import com.velvovik.mediation.core.AdSizeProvider
import com.velvovik.mediation.core.BidAd
import com.velvovik.mediation.core.AdLifecycle
import com.velvovik.mediation.core.AdapterBase
import com.velvovik.mediation.core.PreloadRequest
import com.velvovik.sdk.base.AdsThreadPool
import com.inmobi.ads.InMobiBanner

internal class InMobiBannerAd(
    info: AdSizeProvider,
    placementId: Long
) : AdapterBase(), BidAd, AdLifecycle {

    private val listener = InMobiBannerListener()
    private val banner: InMobiBanner

    init {
        priority = 10
        price = info.price
        unitId = info.unitId

        // The listener starts out pointing at this adapter, so fetch callbacks have an ad to pass
        // to tryApplyBid before any wrapper exists.
        listener.ad = this
        listener.request = info
        val context = info.context
        banner = InMobiBanner(context, placementId).apply {
            setExtras(InMobiHelper.buildRequestParams(info))
            setEnableAutoRefresh(false)
            setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF)
            setListener(this@InMobiBannerAd.listener)
        }

        val frameLayout = FrameLayout(context)
        val layoutParams = info.createLayoutParams()
        frameLayout.layoutParams = layoutParams
        frameLayout.addView(
            banner,
            FrameLayout.LayoutParams(
                layoutParams.width,
                layoutParams.height
            )
        )
        // Load type: 1 for bid markup or preload, 2 for an immediate load
        val markup = info.markup
        if (markup != null) {
            loadType = 1
            // String.toByteArray encodes the markup as UTF-8.
            banner.load(markup.toByteArray())
        } else if (info is PreloadRequest) {
            loadType = 1
            banner.preloadManager.preload()
        } else {
            loadType = 2
            banner.load()
        }
    }

    override fun getMarkup(): String {
        return "Not used"
    }

    override fun startBid(request: AdRequest, price: Double, eCPM: Int) {
        // Re-arms the listener, because a successful bid fetch may already have cleared its
        // request.
        listener.request = request as AdSizeProvider
        AdsThreadPool.mainThread.post(0) {
            banner.preloadManager.load()
        }
    }

    override fun onBidResult(eCPM: Int, secondPrice: Int, priority: Double) {
    }
}
