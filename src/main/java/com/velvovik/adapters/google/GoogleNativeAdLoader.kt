/*
 * Loads one Google native ad for a mediation request and turns it into a GoogleNativeAd. onRequest
 * stores the request as pending and starts an AdLoader. The loader reports back to this object
 * both as native-ad listener and as ad listener, so failures take the GoogleAdListener path. On
 * success the wrapper is filled, stored as ad, and the pending request is cleared before it is
 * told.
 */
package com.velvovik.adapters.google

import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.services.Services
import com.velvovik.mediation.core.NativeRequest
import com.velvovik.mediation.core.AdSizeProvider
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

internal class GoogleNativeAdLoader : GoogleAdListener(),
    NativeAd.OnNativeAdLoadedListener {

    override fun onRequest(request: AdRequest) {
        pendingRequest = request
        val adOptions = NativeAdOptions.Builder()
        val videoOptions = VideoOptions.Builder()
        if (request is NativeRequest) {
            adOptions.setAdChoicesPlacement(request.refreshCount)
            videoOptions.setStartMuted(request.refreshEnabled)
        }
        if (request is AdSizeProvider) {
            // Multiple images are requested only when sizeType is 2.
            adOptions.setRequestMultipleImages(request.sizeType == 2)
        }

        AdLoader.Builder(
            Services.context,
            request.unitId
        ).apply {
            withNativeAdOptions(
                adOptions
                    .setVideoOptions(videoOptions.build())
                    .build()
            )
            forNativeAd(this@GoogleNativeAdLoader)
            withAdListener(this@GoogleNativeAdLoader)
        }.build().loadAd(request.createAdRequest(request.format, false))
    }

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        // Results with no pending request, or whose request yields no load request, are dropped.
        val request = pendingRequest?.asLoadRequest() ?: return
        val gnAd = GoogleNativeAd()
        gnAd.nativeAd = nativeAd
        gnAd.unitId = request.unitId
        gnAd.priceAccuracy = if (gnAd.hasPathSeparator()) 30 else 0
        gnAd.responseId = nativeAd.responseInfo?.responseId

        gnAd.title = nativeAd.headline
        gnAd.description = nativeAd.body
        gnAd.callToAction = nativeAd.callToAction
        gnAd.rating = nativeAd.starRating
        gnAd.advertiser = nativeAd.advertiser
        gnAd.store = nativeAd.store
        gnAd.price = nativeAd.price
        gnAd.label = "Ad"

        nativeAd.icon?.let {
            gnAd.icon = it.drawable
            gnAd.iconUri = it.uri
        }

        val mediaContent = nativeAd.mediaContent
        // Media content wins when present. Otherwise the first listed image supplies the main
        // image and the ratio; for example, 1200 by 600 pixels gives 2.0.
        if (mediaContent != null) {
            gnAd.aspectRatio = mediaContent.aspectRatio
            gnAd.hasVideo = mediaContent.hasVideoContent()
            gnAd.mainImage = mediaContent.mainImage
        } else {
            nativeAd.images.firstOrNull()?.let { image ->
                gnAd.mainImage = image.drawable
                gnAd.mainImageUri = image.uri
            }
            gnAd.mainImage?.let { image ->
                gnAd.aspectRatio = image.intrinsicWidth.toFloat() /
                        image.intrinsicHeight
            }
        }
        gnAd.mediaHeight = if (gnAd.hasVideo) 120 else 0

        // Paid events go straight to the wrapper rather than through this loader.
        nativeAd.setOnPaidEventListener(gnAd)
        // Setting ad and clearing pendingRequest before onAdLoaded means later clicks, impressions
        // and failures reach the wrapper's listener.
        ad = gnAd
        pendingRequest = null
        request.onAdLoaded(null, gnAd)
    }

}
