/*
 * Wraps a banner request so that a bid is fetched before any content is loaded. While no ad markup
 * is set, loading goes to an RTB adapter's fetchAdBid, and a non-RTB adapter fails at once. After
 * markup is set, loading goes through the parent request as usual.
 */
package com.velvovik.internal.bidding

import com.velvovik.internal.content.banner.BannerRequest
import com.velvovik.mediation.core.AdLoadCallback
import com.velvovik.mediation.core.BidAd
import com.velvovik.mediation.core.BidAdListener
import com.velvovik.mediation.core.LoadedAd
import com.velvovik.mediation.core.LoadingRequest
import com.velvovik.mediation.core.MediationAdapter
import com.velvovik.mediation.core.MuteableAdRequest
import com.velvovik.mediation.core.RtbAd
import com.velvovik.mediation.core.RtbAdLoadCallback
import com.velvovik.mediation.core.RtbAdapter
import com.velvovik.sdk.AdFormat
import errors.AdError

internal class BidRequestBuilder(
    format: AdFormat,
    casId: String
) : BannerRequest(format, casId), MuteableAdRequest, LoadingRequest,
    AdLoadCallback, RtbAdLoadCallback, BidAdListener {

    override fun loadAdByFormat(adapter: MediationAdapter): LoadedAd? = if (adm == null) {
        if (adapter is RtbAdapter) {
            adapter.fetchAdBid(this)
        } else {
            onLoadFailed(AdError(0, "Fetch ad bid failed for not RTB adapter"))
            null
        }
    } else super.loadAdByFormat(adapter)

    /**
     * The RTB ad and the bid callbacks both end in onAdLoaded with a null core request, so bid
     * handling downstream has a single entry point.
     */
    override fun onRtbAd(ad: RtbAd) {
        onAdLoaded(null, ad)
    }

    override fun onRtbBid(ad: BidAd) {
        onAdLoaded(null, ad)
    }

}
