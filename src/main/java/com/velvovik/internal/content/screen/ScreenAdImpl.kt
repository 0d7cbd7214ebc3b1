/*
 * Carries the format and id for a screen-ad request, plus an `enabled` flag that reads as false
 * until it is set. `setupAdapter` copies that flag only from another `ScreenAdImpl`. A shown ad is
 * forwarded to `onAdLoaded` with a null request.
 */
package com.velvovik.internal.content.screen

import com.velvovik.internal.content.AdContentRequest
import com.velvovik.mediation.core.AdRequest
import com.velvovik.mediation.core.AdapterSetup
import com.velvovik.mediation.core.EnableCheck
import com.velvovik.mediation.core.ShowCallback
import com.velvovik.mediation.core.MediationAd
import com.velvovik.sdk.AdFormat

class ScreenAdImpl(format: AdFormat, casId: String) :
    AdContentRequest(format, casId), EnableCheck, AdapterSetup, ShowCallback {

    var enabled: Boolean? = null

    override fun isContentEnabled() = enabled ?: false

    override fun setupAdapter(request: AdRequest) {
        if (request is ScreenAdImpl) {
            enabled = request.enabled
        }
    }

    override fun onAdShown(ad: MediationAd) {
        onAdLoaded(null, ad)
    }
}
