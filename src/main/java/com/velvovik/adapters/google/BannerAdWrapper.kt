/*
 * Wraps a loaded banner view so the mediation core can place it and later destroy it. The view is
 * either a Google BaseAdView (viewKind 0) or an InMobiBanner (viewKind 1).
 */
package com.velvovik.adapters.google

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velvovik.internal.content.banner.BannerRequest
import com.velvovik.mediation.api.AdContentListener
import com.velvovik.mediation.core.BannerAd
import com.velvovik.mediation.core.AdapterBase
import com.velvovik.sdk.base.AdsThreadPool
import com.google.android.gms.ads.BaseAdView
import com.inmobi.ads.InMobiBanner

internal class BannerAdWrapper : AdapterBase, BannerAd {

    private val viewKind: Int
    private val view: ViewGroup

    /**
     * Only this form sets unitId, priceAccuracy and responseId. priceAccuracy is 30 when the unit
     * id contains a slash, else 0, and responseId is null when the view has no response info.
     */
    constructor(view: BaseAdView, unitId: String) {
        this.viewKind = 0
        this.view = view
        this.unitId = unitId
        priceAccuracy = if (hasPathSeparator()) 30 else 0
        responseId = view.responseInfo?.responseId
    }

    constructor(view: InMobiBanner) {
        this.viewKind = 1
        this.view = view
    }

    override fun createView(request: BannerRequest, listener: AdContentListener): View {
        return when (viewKind) {
            0 -> view
            else -> {
                // Detach from the previous container before handing out the view
                val bannerView = view as InMobiBanner
                (bannerView.parent as? FrameLayout)?.removeView(bannerView)
                bannerView
            }
        }
    }

    /**
     * The base destroy runs first. The view itself is destroyed later, in a task posted to
     * AdsThreadPool, not within this call.
     */
    override fun destroy() {
        when (viewKind) {
            0 -> { // AdMob/AdManager
                super.destroy()
                AdsThreadPool.post(0) { (view as BaseAdView).destroy() }
            }
            else -> {
                super.destroy()
                AdsThreadPool.post(0) { (view as InMobiBanner).destroy() }
            }
        }
    }
}
