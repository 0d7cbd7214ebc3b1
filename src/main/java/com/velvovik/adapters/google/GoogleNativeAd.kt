/*
 * Wraps a loaded Google native ad as a mediation NativeAd and binds it to views. registerView
 * nests the caller's container inside a NativeAdView and passes the asset views to it, and
 * unregisterView undoes that nesting. destroy releases the Google ad, after which isAdInvalid
 * returns true.
 */
package com.velvovik.adapters.google

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.velvovik.internal.content.AbstractAdContent
import com.velvovik.mediation.NativeAd
import com.velvovik.mediation.api.AdContentListener
import com.velvovik.sdk.nativead.NativeAssets
import com.velvovik.sdk.nativead.NativeAssetsView
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.nativead.AdChoicesView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import kotlin.math.roundToInt
import com.google.android.gms.ads.nativead.NativeAd as GNativeAd

class GoogleNativeAd : NativeAd(), OnPaidEventListener {

    var nativeAd: GNativeAd? = null

    final override fun isAdInvalid(): Boolean {
        return isDestroyed || nativeAd == null
    }

    /**
     * Paid events from the Google ad land here. The value goes to reportPaidEvent, and then
     * listeners are told that the ad changed.
     */
    final override fun onPaidEvent(value: AdValue) {
        reportPaidEvent(value)
        listener?.onAdUpdated(this)
    }

    final override fun destroy() {
        super.destroy()
        nativeAd?.destroy()
        nativeAd = null
    }

    final override fun createOptionsView(context: Context): View {
        val displayMetrics = context.resources.displayMetrics
        // Makes a fixed 20dp square; for example, a density of 3.0 gives 60px per side.
        val dp20 = (20f * displayMetrics.density).roundToInt()
        val layoutParams = FrameLayout.LayoutParams(dp20, dp20)
        return AdChoicesView(context).apply {
            setLayoutParams(layoutParams)
        }
    }

    final override fun createMediaView(context: Context): View {
        // Without media content, for instance after destroy, the base class view is used instead.
        val mediaContent = nativeAd?.mediaContent ?: return super.createMediaView(context)
        return MediaView(context).apply {
            setMediaContent(mediaContent)
        }
    }

    final override fun unregisterView(
        group: ViewGroup,
        container: FrameLayout,
        assets: NativeAssets
    ) {
        // Only undoes an earlier registerView; if the first child is not a NativeAdView, nothing
        // changes. Otherwise the container is detached from the NativeAdView and put back into
        // group directly.
        val adView = group.getChildAt(0) as? NativeAdView ?: return
        group.removeView(adView)
        (container.parent as? ViewGroup)?.removeView(container)
        group.addView(container)
    }

    final override fun registerView(
        view: ViewGroup,
        container: FrameLayout,
        assets: NativeAssets,
        listener: AdContentListener
    ) {
        val nativeAd = nativeAd
        // After destroy there is nothing to bind, so rendering is reported as failed.
        if (nativeAd == null) {
            (listener as AbstractAdContent).onAdRenderFailed(this)
            return
        }
        // The container moves from view into a new NativeAdView, which then takes its place in
        // view. This keeps the assets inside the Google ad view.
        view.removeView(container)
        val context = view.context
        val adView = NativeAdView(context)
        adView.addView(container)
        view.addView(adView)
        assets as NativeAssetsView
        assets.headlineView?.let { adView.headlineView = it }
        assets.bodyView?.let { adView.bodyView = it }
        assets.callToActionView?.let { adView.callToActionView = it }
        assets.iconView?.let { adView.iconView = it }
        assets.advertiserView?.let { adView.advertiserView = it }
        assets.storeView?.let { adView.storeView = it }
        assets.priceView?.let { adView.priceView = it }
        assets.starRatingView?.let { adView.starRatingView = it }
        (assets.adChoicesView?.getChildAt(0) as? AdChoicesView)?.let { adView.adChoicesView = it }
        // The holder's first child decides the binding. A MediaView becomes the media view and
        // gets the holder's scale type unless that type is CENTER_INSIDE. An ImageView becomes the
        // image view, and anything else is left unbound.
        assets.mediaView?.let {
            val mediaView = it.getChildAt(0)
            if (mediaView is MediaView) {
                adView.mediaView = mediaView
                if (it.imageScaleType != ImageView.ScaleType.CENTER_INSIDE) {
                    mediaView.setImageScaleType(it.imageScaleType)
                }
            } else if (mediaView is ImageView) {
                adView.imageView = mediaView
            }
        }
        // Called after every asset view is assigned, so the Google SDK sees the full set when the
        // ad is attached.
        adView.setNativeAd(nativeAd)
    }

}
