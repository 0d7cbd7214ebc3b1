/*
 * Holds the size and refresh settings for a banner-style ad request. The starting size comes from
 * the format: medium rectangle and native get size type 2 with the medium rectangle size, and
 * every other format gets the banner size. setupAdapter copies refresh and size settings from
 * another request, and initRequest works out the size type and format again from a new size.
 * layoutParams turns the ad size from dp into pixels using the display density, and canLoadWith
 * matches other requests by equal ad size alone.
 */
package com.velvovik.internal.content.banner

import android.view.ViewGroup
import ads.AdSize
import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.services.Services
import com.velvovik.mediation.core.AdRequestInfo
import com.velvovik.mediation.core.AdSizeProvider
import com.velvovik.mediation.core.BannerAd
import com.velvovik.mediation.core.NativeRequest
import com.velvovik.mediation.core.RefreshSettings
import com.velvovik.sdk.AdFormat
import utils.createAdLayoutParams

open class BannerRequest(format: AdFormat, casId: String) : AdRequest(format, casId),
    AdSizeProvider, NativeRequest {

    // Size type codes: 0 banner, 1 smart banner, 2 medium rectangle, 3 any other size
    override var sizeType = if (format === AdFormat.MEDIUM_RECTANGLE
        || format === AdFormat.NATIVE) 2
    else 0

    /**
     * This reads sizeType, so it must stay declared after it, because Kotlin runs property
     * initialisers in declaration order.
     */
    override var adSize: AdSize = if (sizeType == 2) {
        AdSize.MEDIUM_RECTANGLE_SIZE
    } else {
        AdSize.BANNER_SIZE
    }

    override val layoutParams: ViewGroup.LayoutParams
        get() {
            val size = adSize
            val displayMetrics = Services.contextService.getContext().resources.displayMetrics
            // The height is capped at 250 dp
            val height = if (size.height < 250) size.height else 250
            val density = displayMetrics.density
            // Adding 0.5 before toInt rounds to the nearest pixel. A 320x50 size at density 2.0
            // gives 640x100, and a 300x600 size at the same density gives 600x500 because its
            // height is capped to 250.
            return ViewGroup.LayoutParams(
                (size.width * density + 0.5f).toInt(),
                (height * density + 0.5f).toInt()
            )
        }

    override var refreshCount: Int = 1
    override var refreshEnabled = true

    /**
     * The given ad is reported as loaded at once, with null as the first argument to onAdLoaded.
     */
    override fun loadAd(ad: BannerAd) = onAdLoaded(null, ad)

    override fun createLayoutParams(): ViewGroup.LayoutParams {
        return createAdLayoutParams(adSize, Services.contextService.getContext(), sizeType)
    }

    override fun setupAdapter(request: AdRequestInfo) {
        // A NativeRequest hands over both the refresh count and the enabled flag. A request that
        // only offers RefreshSettings hands over just the flag.
        if (request is NativeRequest) {
            val bannerRequest = request as BannerRequest
            refreshCount = bannerRequest.refreshCount
            refreshEnabled = bannerRequest.refreshEnabled
        } else if (request is RefreshSettings) {
            refreshEnabled = request.refreshEnabled
        }
        // Size is copied separately from the refresh branch above, so a request can supply either
        // kind of setting, or both.
        if (request is AdSizeProvider) {
            adSize = request.adSize
            sizeType = request.sizeType
        }
    }

    override fun canLoadWith(request: AdRequest): Boolean {
        // A request that is not an AdSizeProvider never matches.
        return request is AdSizeProvider && request.adSize == adSize
    }

    fun initRequest(size: AdSize) {
        // Passing the current size does nothing, so sizeType and format stay as they are.
        if (adSize != size) {
            adSize = size
            sizeType = when (size.toStandardSize()) {
                AdSize.BANNER_SIZE -> 0
                AdSize.SMART_BANNER -> 1
                AdSize.MEDIUM_RECTANGLE_SIZE -> 2
                else -> 3
            }
            // Native requests keep their format. Otherwise inline sizes are checked first, so an
            // inline size becomes INLINE_BANNER even when its size type is 2.
            if (format !== AdFormat.NATIVE) {
                format = when {
                    size.isInline() -> AdFormat.INLINE_BANNER
                    sizeType == 2 -> AdFormat.MEDIUM_RECTANGLE
                    else -> AdFormat.BANNER
                }
            }
        }
    }
}
