/*
 * Presents a loaded Vungle NativeAd as a mediation native ad and routes its events to
 * contentListener. The init block copies text, rating, icon and aspect ratio from the Vungle ad,
 * turning empty strings into null. registerView binds the ad to the host's views once, reusing
 * cached media and fallback views. On later calls it only refreshes the clickable views. destroy
 * drops the cached views and unregisters the ad.
 */
package com.velvovik.adapters.vungle

import adapterutils.toAdError
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velvovik.mediation.api.AdContentListener
import com.velvovik.sdk.nativead.NativeAssets
import com.velvovik.sdk.nativead.NativeAssetsView
import com.vungle.ads.BaseAd
import com.vungle.ads.BaseAdListener
import com.vungle.ads.NativeAd
import com.vungle.ads.VungleError
import com.vungle.ads.internal.ui.view.MediaView
import mathutils.MathUtils

internal class VungleNativeAdapter(
    private val nativeAd: NativeAd,
    placementId: String,
) : com.velvovik.mediation.NativeAd(1, placementId), BaseAdListener {

    /**
     * Set after the first registerViewForInteraction, so repeated registerView calls do not
     * register the ad again.
     */
    private var viewRegistered = false
    private var mediaView: MediaView? = null
    private var fallbackLayout: FrameLayout? = null

    init {
        provider = "Ad"
        mediaDuration = 32
        title = nativeAd.getAdTitle().ifEmpty { null }
        body = nativeAd.getAdBodyText().ifEmpty { null }
        // Call to action stays unset when the ad reports none, even if text is present.
        if (nativeAd.hasCallToAction()) {
            callToAction = nativeAd.getAdCallToActionText().ifEmpty { null }
        }
        rating = nativeAd.getAdStarRating()
        priceInfo = nativeAd.getAdSponsoredText().ifEmpty { null }
        iconUri = nativeAd.getAppIcon().ifEmpty { null }?.let { Uri.parse(it) }

        val creativeAspectRatio = nativeAd.getMediaAspectRatio()
        // A ratio of 0 leaves the inherited default in place.
        if (creativeAspectRatio != 0f) {
            mediaAspectRatio = creativeAspectRatio
        }

        downloadableMedia = false
        mediaDuration = 0
    }

    override fun destroy() {
        super.destroy()
        iconImage = null
        adChoicesView = null
        mediaView = null
        fallbackLayout = null
        nativeAd.unregisterView()
    }

    override fun registerView(
        root: ViewGroup,
        bounding: FrameLayout,
        assets: NativeAssets,
        clickListener: AdContentListener
    ) {
        val assets = assets as NativeAssetsView
        // Prefers a MediaView already placed as the first child of the host's media container;
        // otherwise it uses the cached view or creates a new one.
        val mediaView = assets.mediaView?.getChildAt(0) as? MediaView
            ?: createMediaView(root.context)

        // Adds the media view to the assets' own clickable list, so it is passed to Vungle
        // together with the other clickable views.
        val clickableViews = assets.clickableViews.apply {
            add(mediaView)
        }
        if (viewRegistered) {
            updateClickableViews(clickableViews)
        } else {
            val fallbackLayout = assets.adChoicesView?.getChildAt(0) as? FrameLayout
                ?: createFallbackLayout(root.context)

            nativeAd.registerViewForInteraction(
                fallbackLayout,
                mediaView,
                assets.iconView,
                clickableViews
            )
            viewRegistered = true
        }
    }

    override fun createMediaView(context: Context): MediaView {
        val mediaView = this.mediaView
        if (mediaView != null) return mediaView
        return MediaView(context).also {
            // The aspect ratio is read again when a media view is first created.
            val creativeAspectRatio = nativeAd.getMediaAspectRatio()
            if (creativeAspectRatio != 0f) {
                mediaAspectRatio = creativeAspectRatio
            }
            this.mediaView = it
        }
    }

    override fun createFallbackLayout(context: Context): FrameLayout {
        val fallbackLayout = this.fallbackLayout
        if (fallbackLayout != null) return fallbackLayout
        val layout = FrameLayout(context)
        // The fallback layout is a 20 dp square converted to pixels; for example, density 2.0
        // gives 40 px.
        val size = MathUtils.roundToInt(20f * context.resources.displayMetrics.density)
        layout.layoutParams = ViewGroup.LayoutParams(size, size)
        this.fallbackLayout = layout
        return layout
    }

    override fun onClick(view: View) {
        nativeAd.performCTA()
    }

    override fun onAdClicked(baseAd: BaseAd) {
        contentListener?.onClicked(this)
    }

    override fun onAdEnd(baseAd: BaseAd) {
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        // Load failures that reach this adapter are reported to contentListener as show failures,
        // the same as play failures.
        onAdFailedToPlay(baseAd, adError)
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        contentListener?.onShowFailed(this, adError.toAdError())
    }

    override fun onAdImpression(baseAd: BaseAd) {
        contentListener?.onImpression(this)
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
    }

    override fun onAdLoaded(baseAd: BaseAd) {
    }

    override fun onAdStart(baseAd: BaseAd) {
    }
}
