/*
 * Helpers shared by the Google loaders. createAdRequest turns a mediation request into a Google
 * AdRequest, and toAdError maps load error codes. reportPaidEvent records revenue on an ad, and
 * reportImpression passes it to the ad's listener.
 */
package com.velvovik.adapters.google

import android.os.Bundle
import com.velvovik.mediation.core.AdSizeProvider
import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.MediationRequest
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.AdsThreadPool
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import errors.AdError
import java.lang.ref.WeakReference

/**
 * True when the unit id contains a slash; the ad wrappers use it to set priceAccuracy, and the
 * dismiss handler uses it to report revenue.
 */
internal fun MediationAd.hasPathSeparator() = unitId.contains('/')

internal fun MediationRequest.createAdRequest(
    format: AdFormat,
    forGenerate: Boolean
): AdRequest {
    val adRequest = AdRequest.Builder()
    val extras = Bundle(6)
    val token = adMarkup

    // The query info type, the banner size extras and the ad string are added only when generating
    // or when the request carries ad markup. An empty markup string still adds the extras but no
    // ad string.
    if (forGenerate || token != null) {
        getExtra("query_info_type")?.let {
            extras.putString("query_info_type", it)
        }
        // Size extras apply only to banner formats whose request also provides a size; fixed sizes
        // add none.
        if (format.isBanner() && this is AdSizeProvider) {
            val requestSize = adSize
            if (requestSize.isAdaptive()) {
                extras.putInt("adaptive_banner_w", requestSize.width)
                extras.putInt("adaptive_banner_h", requestSize.height)
            } else if (requestSize.isInline()) {
                extras.putInt("inlined_adaptive_banner_w", requestSize.width)
                extras.putInt("inlined_adaptive_banner_h", requestSize.height)
            }
        }
        if (!token.isNullOrEmpty()) {
            adRequest.setAdString(token)
        }
    }

    getExtra("gad_request_agent")?.let {
        adRequest.setRequestAgent(it)
    }

    getExtra("placement_req_id")?.let {
        extras.putString("placement_req_id", it)
    }
    privacy.getSubjectToGDPR(0)?.let { isGDPR ->
        if (!isGDPR) {
            // Non-personalized ads
            extras.putString("npa", "1")
        }
    }
    // rdp == Restricted Data Processing
    privacy.isUnderAgeOfConsent()?.let { underAgeOfConsent ->
        if (underAgeOfConsent) {
            extras.putInt("rdp", 1)
        }
    }
    getExtra("max_ad_content_rating")?.let {
        extras.putString("max_ad_content_rating", it)
    }

    // Every request gets a 15000 ms (15 second) HTTP timeout.
    adRequest.setHttpTimeoutMillis(15000)

    // The extras bundle is attached only if at least one key was put in it.
    if (extras.size() > 0) {
        adRequest.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
    }
    return adRequest.build()
}

internal fun LoadAdError.toAdError(): AdError {
    // Code 2 maps to NO_CONNECTION and codes 3 and 9 to NO_FILL. Codes 1, 8, 10 and 11 keep the
    // message under code 10, and any other code, such as 0, becomes code 0.
    return when (code) {
        2 -> AdError.NO_CONNECTION
        3, 9 -> AdError.NO_FILL
        1, 8, 10, 11 -> AdError(10, message)
        else -> AdError(0, message)
    }
}

internal fun reportImpression(ad: MediationAd) {
    // Nothing is reported if the ad has no listener. With priceAccuracy 1 revenue goes out at
    // once; otherwise it is posted 500 ms later. Because of the weak reference, a listener
    // collected in between receives nothing.
    val listener = ad.listener ?: return
    if (ad.priceAccuracy == 1) {
        listener.onAdRevenuePaid(ad)
    } else {
        // Otherwise report after a short delay
        val listenerRef = WeakReference(listener)
        AdsThreadPool.postDelayed(500) { listenerRef.get()?.onAdRevenuePaid(ad) }
    }
}

internal fun MediationAd.reportPaidEvent(value: AdValue) {
    // Only USD values with a nonzero precision type change the ad. Type 1 gives priceAccuracy 3,
    // type 3 gives 1, and any other gives 0. Revenue is micros divided by 1000, so 2500 micros
    // becomes 2.5.
    if (value.currencyCode == "USD" && value.precisionType != 0) {
        priceAccuracy = when (value.precisionType) {
            1 -> 3
            3 -> 1
            else -> 0
        }
        revenue = value.valueMicros / 1000.0
    }
}
