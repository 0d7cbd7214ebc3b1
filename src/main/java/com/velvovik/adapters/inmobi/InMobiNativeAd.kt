/*
 * Adapts a loaded InMobiNative into a mediation NativeAd. The constructor copies the text and
 * image fields, and the custom content JSON may override the defaults. createMediaView builds the
 * InMobi primary view once and caches it until destroy. registerView and unregisterView resume and
 * pause the InMobi ad, and onClick forwards clicks to it.
 */
package com.velvovik.adapters.inmobi

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.velvovik.mediation.NativeAd
import com.velvovik.mediation.api.AdContentListener
import com.velvovik.sdk.nativead.NativeAssets
import com.velvovik.sdk.nativead.NativeAssetsView
import com.inmobi.ads.InMobiNative

@Suppress("DEPRECATION")
internal class InMobiNativeAd(
    private val nativeAd: InMobiNative
) : NativeAd() {

    private var mediaLayout: FrameLayout? = null

    init {
        title = nativeAd.adTitle
        description = nativeAd.adDescription
        callToAction = nativeAd.adCtaText
        hasVideo = nativeAd.isVideo == true
        // Empty URLs become null rather than an empty Uri.
        iconUri = nativeAd.adIconUrl?.takeIf {
            it.isNotEmpty()
        }?.let { Uri.parse(it) }
        aspectRatio = 1.9050859f
        val customContentJson = nativeAd.customAdContent
        if (customContentJson != null) {
            rating = customContentJson.opt("rating")
                ?.toString()?.toDoubleOrNull()
            price = customContentJson.opt("price")?.toString()
            // Any package_name key marks the ad as having a store listing.
            if (customContentJson.has("package_name")) {
                store = "Google Play"
            }
            val screenshots = customContentJson.optJSONObject("screenshots")
            if (screenshots != null) {
                // optDouble yields NaN for a missing or non-numeric value, which leaves the
                // current ratio unchanged. The video ratio is checked afterwards, so it overrides
                // the screenshot ratio.
                val ratio = screenshots.optDouble("aspectRatio")
                if (!ratio.isNaN()) {
                    aspectRatio = ratio.toFloat()
                }
                mainImageUri = screenshots.opt("url")
                    ?.toString()?.takeIf { it.isNotEmpty() }
                    ?.let { Uri.parse(it) }
            }
            if (hasVideo) {
                customContentJson.optJSONObject("video")?.let {
                    val ratio = it.optDouble("aspectRatio")
                    if (!ratio.isNaN()) {
                        aspectRatio = ratio.toFloat()
                    }
                }
            }
        }

        // Falls back to the SDK rating only when the JSON gave none; a rating of zero stays null.
        if (rating == null) {
            rating = nativeAd.adRating.toDouble().takeIf { it != 0.0 }
        }
    }

    final override fun isAdInvalid(): Boolean {
        return isDestroyed || !nativeAd.isReady
    }

    final override fun destroy() {
        super.destroy()
        nativeAd.destroy()
        mediaLayout = null
    }

    final override fun createOptionsView(context: Context): View? {
        return null
    }

    final override fun createMediaView(context: Context): View {
        // Cached so that repeated calls return the same layout and do not request the primary view
        // again.
        mediaLayout?.let { return it }
        val frameLayout = FrameLayout(context)
        frameLayout.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Runs later through post on the view's UI queue. The impression is reported only when a
        // primary view was actually added.
        frameLayout.post {
            nativeAd.getPrimaryViewOfWidth(
                context,
                frameLayout,
                null,
                -1
            )?.let {
                frameLayout.addView(it)
                nativeAd.reportAdImpression()
            }
        }
        mediaLayout = frameLayout
        return frameLayout
    }

    final override fun unregisterView(
        group: ViewGroup,
        container: FrameLayout,
        assets: NativeAssets
    ) {
        nativeAd.pause()
    }

    final override fun registerView(
        view: ViewGroup,
        container: FrameLayout,
        assets: NativeAssets,
        listener: AdContentListener
    ) {
        registerClickableViews((assets as NativeAssetsView).clickableViews)
        nativeAd.resume()
    }

    final override fun onClick(view: View) {
        nativeAd.reportAdClickAndOpenLandingPage()
    }

}
