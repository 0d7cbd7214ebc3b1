/*
 * Wraps a demand-only IronSource banner as mediation banner content. applyRequest records the
 * requested size before the base class handles the request. loadBanner then registers with the
 * shared IronSourceBannerListener, builds an IronSource size, creates the layout and loads it for
 * placementId. createView hands that layout to the caller. clear releases the content and destroys
 * the banner only while this content still owns the registration for its placement.
 */
package com.velvovik.adapters.ironsource

import ads.AdSize
import adutils.createLayoutParams
import android.app.Activity
import android.content.ActivityNotFoundException
import android.view.View
import com.velvovik.internal.content.AbstractAdContent
import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.content.banner.BannerRequest
import com.velvovik.internal.mediation.AdSourceUnit
import com.velvovik.internal.services.Services
import com.velvovik.mediation.MediationAdContent
import com.velvovik.mediation.api.AdContentListener
import com.velvovik.mediation.core.BannerAd
import com.velvovik.mediation.core.SizedRequest
import com.velvovik.sdk.nativead.NativeAdView
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.ISContainerParams
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout

/**
 * Demand-only IronSource banner ad content.
 *
 * @param unitId The unique identifier for the ad unit.
 * @param sourceUnit The source unit for the IronSource ad.
 */
@Suppress("DEPRECATION")
internal class IronSourceAd(unitId: String, sourceUnit: AdSourceUnit) :
    MediationAdContent(unitId, sourceUnit), BannerAd {

    /**
     * Size type from the request: 1 means LARGE, 2 means RECTANGLE and any other value means
     * BANNER.
     */
    private var bannerSize = 0
    /**
     * Set by applyRequest and read with !! in loadBanner, so applyRequest must run first.
     */
    private var adSizeConfig: AdSize? = null
    /**
     * Non-null from the moment a load is issued until clear runs.
     */
    private var demandOnlyBannerLayout: ISDemandOnlyBannerLayout? = null

    /**
     * The cast throws ClassCastException for any request that is not a SizedRequest.
     */
    override fun applyRequest(request: AdRequest) {
        val bannerSizeRequest = request as SizedRequest
        adSizeConfig = bannerSizeRequest.adSize
        bannerSize = bannerSizeRequest.sizeType
        super.applyRequest(request)
    }

    /**
     * destroyBanner must run before the layout reference is dropped, because it reads
     * demandOnlyBannerLayout to decide what to destroy.
     */
    override fun clear() {
        setContentListener(null)
        currentRequest = null
        instanceFlags = 0
        creativeIdentifier = null
        destroyBanner()
        demandOnlyBannerLayout = null
    }

    /**
     * Needs both the loaded flag and a created layout, so a load that never started reports false.
     */
    override val isAvailable: Boolean
        get() = loaded && demandOnlyBannerLayout != null

    /**
     * Attached means the layout currently has a parent view.
     */
    override val isAttached: Boolean
        get() = loaded && demandOnlyBannerLayout?.parent != null

    override fun notifyPause() {
    }

    override fun notifyResume() {
    }

    override fun loadBanner() {
        val listener = IronSourceBannerListener.instance
        // If the shared listener refuses the registration, the method returns with no layout
        // created and no load issued.
        if (!listener.register(this)) return
        val service = Services.contextService
        // Throws when no activity is current, because both banner creation and loading need one.
        val activity = service.currentActivity ?: throw ActivityNotFoundException()
        // Example: sizeType 2 gives RECTANGLE, and 0 falls through to BANNER.
        val iSize = when (bannerSize) {
            1 -> ISBannerSize.LARGE
            2 -> ISBannerSize.RECTANGLE
            else -> ISBannerSize.BANNER
        }
        // An adaptive banner takes its container from the configured width and height. A fixed one
        // uses the chosen IronSource size's own dimensions.
        if (adSizeConfig!!.isAdaptive) {
            iSize.setAdaptive(true)
            val containerParams = ISContainerParams(adSizeConfig!!.width, adSizeConfig!!.height)
            iSize.containerParams = containerParams
        } else {
            iSize.setAdaptive(false)
            val containerParams = ISContainerParams(iSize.width, iSize.height)
            iSize.containerParams = containerParams
        }
        val banner = IronSource.createBannerForDemandOnly(activity, iSize)
        banner.layoutParams = adSizeConfig!!.createLayoutParams(service.context, bannerSize)
        banner.bannerDemandOnlyListener = listener
        IronSource.loadISDemandOnlyBanner(activity, banner, placementId)
        // The layout is stored only after the load call, so isAvailable cannot turn true for a
        // layout that has no load in flight.
        demandOnlyBannerLayout = banner
    }

    override fun onActivityChanged(activity: Activity) {
    }

    private fun destroyBanner() {
        // Destroys the banner only while this content still holds the registration for its placement.
        demandOnlyBannerLayout?.let {
            val listener = IronSourceBannerListener.instance
            val namespaceId = placementId
            // remove(key, value) succeeds only if the placement still maps to this content. The
            // call also skips a banner whose view is gone or that is already destroyed.
            if (listener.banners.remove(namespaceId, this) && it.bannerView != null && !it.isDestroyed) {
                IronSource.destroyISDemandOnlyBanner(namespaceId)
            }
        }
    }

    /**
     * If impressionReported is false, an impression is reported through the listener when the view
     * is handed out. This throws if the listener is not an AbstractAdContent, or if loadBanner
     * never created a layout.
     */
    override fun createView(request: BannerRequest, listener: AdContentListener): View {
        contentListener = listener

        (demandOnlyBannerLayout as? NativeAdView)?.apply {
            // For a native-view layout, the listener is also passed to the rendered ad so that its
            // events reach the same listener.
            renderer?.ad?.setContentListener(listener)
        }
        if (!impressionReported) {
            (listener as AbstractAdContent).onAdShown(this)
        }
        return demandOnlyBannerLayout!!
    }
}
