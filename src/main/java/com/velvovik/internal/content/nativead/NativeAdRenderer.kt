/*
 * Binds a mediated native ad onto a NativeAdView and reports its impression. bindAd detaches the
 * previous ad and clears old click listeners. It makes the renderer's own FrameLayout container a
 * child of the ad view, then fills the text, icon, AdChoices, media and rating views. Last, it
 * re-arms trackingDone and calls trackImpression if the view is already attached to a window.
 * trackImpression runs once per bind: it registers the view with the ad and reports expiry or
 * failure through the listener cast to AbstractAdContent. On success it places the container if
 * needed, calls onAdRendered and starts a ViewVisibilityTracker.
 */
package com.velvovik.internal.content.nativead

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RatingBar
import errors.AdError
import ads.AdSize
import com.midatia.songs.player.R
import com.velvovik.internal.content.AbstractAdContent
import com.velvovik.internal.content.AdErrorInfo
import com.velvovik.internal.services.Services
import com.velvovik.mediation.DebugUnit
import com.velvovik.mediation.NativeAd
import com.velvovik.sdk.base.AdsThreadPool
import com.velvovik.sdk.nativead.CASChoicesView
import com.velvovik.sdk.nativead.NativeAdView
import com.velvovik.sdk.nativead.RatingView
import com.ironsource.adapters.ironsource.IronSourceLogger
import com.squareup.picasso.Picasso
import utils.adSourceName
import utils.bindMediaContent
import utils.bindText
import utils.removeFromParent

class NativeAdRenderer(context: Context) : DebugUnit {

    override fun getLogTag(): String = "Native Ad View"

    var ad: NativeAd? = null
    var adSize: AdSize? = null
    /**
     * Starts as true, so trackImpression does nothing until the first bindAd re-arms it.
     */
    var trackingDone = true

    val container = FrameLayout(context)

    fun trackImpression(adView: NativeAdView) {
        if (trackingDone) {
            return
        }
        // This is set before any other check, so a skipped or failed attempt is not repeated until
        // the next bind.
        trackingDone = true

        val ad = ad ?: return
        val listener = ad.listener
        if (listener == null) {
            val sourceId = ad.sourceId
            // For source id 32 the ad's own sourceName is logged; any other id is turned into a
            // name by adSourceName.
            Log.println(
                Log.WARN, "CAS.AI",
                "Native Ad View > " + (if (sourceId == 32) ad.sourceName else adSourceName(sourceId)) +
                    ": Track Native Ad View skipped with mediation ad listener lost"
            )
            return
        }

        // An expired ad is reported and never registered with the view.
        if (ad.isExpired) {
            (listener as AbstractAdContent).onAdExpired(ad)
            return
        }

        // UnsupportedOperationException is reported as an AdError with code 0. Any other throwable
        // is wrapped with its message, or with a default text when the message is null.
        try {
            ad.registerView(adView, container, adView, listener)
        } catch (unsupported: UnsupportedOperationException) {
            val error = AdError(0, "The ad may have already been destroyed")
            (listener as AbstractAdContent).onAdFailedToShow(ad, error)
            return
        } catch (other: Throwable) {
            val error = AdErrorInfo(other.message ?: "The Native ad render failed", other)
            (listener as AbstractAdContent).onAdFailedToShow(ad, error)
            return
        }

        // If the container has no parent, it goes into the ad view's first child when that child
        // is a ViewGroup, and otherwise into the ad view itself. If its parent is some view other
        // than the ad view, that parent's background is made transparent.
        val parent = container.parent as? ViewGroup
        if (parent == null) {
            val inner = adView.getChildAt(0)
            if (inner is ViewGroup) {
                inner.addView(container)
            } else {
                adView.addView(container)
            }
        } else if (parent != adView) {
            parent.setBackgroundColor(Color.TRANSPARENT)
        }

        listener.onAdRendered(ad)
        ViewVisibilityTracker(adView, ad)
    }

    fun createLayoutParams(params: ViewGroup.LayoutParams?): FrameLayout.LayoutParams {
        // With no params, the container fills its parent.
        if (params == null) {
            return FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
            )
        }

        val container = container
        var width = params.width
        // Only WRAP_CONTENT is replaced by the ad size's pixel width, and it stays WRAP_CONTENT
        // when adSize is null. Any other width, such as a fixed 300, becomes MATCH_PARENT.
        if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            val adSize = adSize
            if (adSize != null) {
                width = adSize.widthPixels(container.context)
            }
        } else {
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // Height follows the same rule: WRAP_CONTENT becomes the ad size's pixel height, or stays
        // WRAP_CONTENT with no adSize, and every other value becomes MATCH_PARENT.
        var height = ViewGroup.LayoutParams.MATCH_PARENT
        val paramHeight = params.height
        if (paramHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            val adSize = adSize
            height = if (adSize != null) {
                adSize.heightPixels(container.context)
            } else {
                paramHeight
            }
        }
        return FrameLayout.LayoutParams(width, height)
    }

    fun bindAd(adView: NativeAdView, ad: NativeAd, adChoicesPosition: Int) {
        val oldAd = this.ad
        val container = container
        // The field is cleared before unregistering, so a throw from unregisterView still leaves
        // no old ad stored.
        if (oldAd != null) {
            try {
                this.ad = null
                oldAd.unregisterView(adView, container, adView)
            } catch (error: Throwable) {
                IronSourceLogger.log("Native Ad View: Detach from view error", IronSourceLogger.formatError(": ", error), Log.ERROR, "CAS.AI")
            }
        }
        this.ad = ad

        // Click listeners are removed from the ad view and from every clickable view before the
        // new ad is bound.
        if (adView.hasOnClickListeners()) {
            adView.setOnClickListener(null)
        }
        for (view in adView.clickableViews) {
            if (view.hasOnClickListeners()) {
                view.setOnClickListener(null)
            }
        }

        // Unless the container is already a direct child of the ad view, all of the ad view's
        // children are removed and the container is moved in.
        if (container.parent != adView) {
            adView.removeAllViewsInLayout()
            adView.requestLayout()
            container.removeFromParent()
            adView.addView(container)
        }

        adView.headlineView?.bindText(ad.headline)
        adView.bodyView?.bindText(ad.body)
        adView.callToActionView?.bindText(ad.callToAction)
        adView.advertiserView?.bindText(ad.advertiser)
        adView.storeView?.bindText(ad.store)
        adView.priceView?.bindText(ad.price)
        adView.adLabelView?.bindText(ad.adLabel)
        adView.reviewCountView?.bindText(ad.reviewCount)

        adView.iconView?.let { iconView ->
            if (iconView.contentDescription == null) {
                iconView.contentDescription = "Ads icon"
            }
            try {
                // Picasso requests are cancelled only on the main thread. The Picasso instance is
                // built from the application context the first time and cached in
                // Services.picasso.
                if (AdsThreadPool.isMainThread()) {
                    val picasso = Services.picasso ?: Picasso.Builder(
                        Services.contextService.getContext().applicationContext
                    ).build().also { Services.picasso = it }
                    picasso.cancelRequest(iconView)
                }
            } catch (error: Throwable) {
                IronSourceLogger.logException(": ", error, Log.ERROR, "Service: Failed to cancel load image")
            }

            val icon = ad.icon
            val iconUri = ad.iconUri
            // The drawable is set even when null, which clears any earlier icon. A non-empty URI
            // is loaded later through AdsThreadPool.post, and with neither a drawable nor a URI
            // the icon view is hidden.
            iconView.setImageDrawable(icon)
            if (icon != null) {
                iconView.visibility = View.VISIBLE
            } else if (iconUri != null && iconUri != Uri.EMPTY) {
                iconView.visibility = View.VISIBLE
                AdsThreadPool.post(0) { Services.loadImage(iconUri, iconView) }
            } else {
                iconView.visibility = View.GONE
            }
        }

        // When the layout has no AdChoices view, a CASChoicesView is created, stored on the ad
        // view and added to the container.
        var adChoicesView = adView.adChoicesView
        if (adChoicesView == null) {
            adChoicesView = CASChoicesView(adView.context)
            adView.adChoicesView = adChoicesView
            container.addView(adChoicesView)
        }

        // Position 0 is top-left, 2 is bottom-right and 3 is bottom-left. Any other value, 1
        // included, is top-right.
        adChoicesView.setGravity(
            when (adChoicesPosition) {
                0 -> Gravity.TOP or Gravity.LEFT
                2 -> Gravity.BOTTOM or Gravity.RIGHT
                3 -> Gravity.BOTTOM or Gravity.LEFT
                else -> Gravity.TOP or Gravity.RIGHT
            }
        )

        try {
            adChoicesView.removeAllViews()
            // If the ad returns no view, the AdChoices view is left empty and keeps its earlier
            // visibility.
            val view = ad.createAdChoicesView(adChoicesView.context)
            if (view != null) {
                view.removeFromParent()
                adChoicesView.addView(view)
                adChoicesView.visibility = View.VISIBLE
            }
        } catch (error: Throwable) {
            IronSourceLogger.logException(": ", error, Log.ERROR, "Service: Create Ad Choices Content View")
        }

        adView.mediaView?.let { mediaView ->
            try {
                mediaView.bindMediaContent(ad, adView)
            } catch (error: Throwable) {
                IronSourceLogger.logException(": ", error, Log.ERROR, "Service: Create Ad Media View")
            }
        }

        // Take an ad size of 320x100 and an ad with an advertiser and a visible media view: none
        // of the conditions below hold, so the rating is hidden. At a height of 250 the rating is
        // shown. Without an ad size, the ad's rating is used as it is.
        var rating: Double? = ad.starRating
        val adSize = adView.renderer.adSize
        if (adSize != null) {
            val height = adSize.height
            var shownRating: Double? = null
            // Small layouts with a visible media view and advertiser or store text hide the rating
            if (rating == null || height >= 250
                || adSize.width >= 450
                || (ad.advertiser == null && ad.store == null)
                || adView.mediaView?.visibility != View.VISIBLE) {
                shownRating = rating
            }

            // Under a height of 50, the body divider is shown only when the body text is not
            // empty.
            if (height < 50) {
                adView.findViewById<View?>(R.id.cas_native_body_divider)?.let { divider ->
                    divider.visibility = if (ad.body.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
            }
            rating = shownRating
        }

        // A RatingView takes the rating as a Double and a RatingBar as a Float. Any other view
        // type is only made visible.
        adView.starRatingView?.let {
            if (rating == null) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                if (it is RatingView) {
                    it.rating = rating
                } else if (it is RatingBar) {
                    it.rating = rating.toFloat()
                }
            }
        }

        // If the view is not yet attached to a window, impression tracking waits for a later call
        // to trackImpression.
        trackingDone = false
        if (adView.isAttachedToWindow) {
            trackImpression(adView)
        }
    }
}
