/*
 * Bridges InMobi SDK data and mediation core types. The listeners call toLoadError when a load
 * fails and tryApplyBid or applyBidInfo when it succeeds, to copy creative id, price and source
 * onto the ad. Ad constructors call buildRequestParams to build the extras they attach before
 * loading.
 */
package com.velvovik.adapters.inmobi

import com.velvovik.mediation.core.AdRequest
import com.velvovik.mediation.core.BidAd
import com.velvovik.mediation.core.BidAdRequest
import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.AdapterBase
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import errors.AdError

internal object InMobiHelper {

    /**
     * Returns false, changing nothing, unless the ad is a BidAd and the request is a BidAdRequest.
     * The caller uses the result to decide whether the bid path has used up this fetch.
     */
    fun tryApplyBid(
        info: AdMetaInfo,
        mediationAd: MediationAd?,
        request: AdRequest?
    ): Boolean {
        val ad = mediationAd as? BidAd ?: return false
        val callback = request as? BidAdRequest ?: return false
        ad.adType = 10
        ad.creativeId = info.creativeID
        ad.price = info.bid
        ad.bidType = 1

        // Hands the filled-in ad back to the bid request, which is how a preloaded ad enters the
        // bid.
        callback.setBidAd(ad)
        return true
    }

    /**
     * Extras sent with every InMobi request. coppa is "1" only when isCoppa is exactly true, so
     * both null and false give "0". tp and tp-ver fall back to fixed defaults when the request
     * lacks those params.
     */
    fun buildRequestParams(request: AdRequest): HashMap<String, String> {
        val map = HashMap<String, String>()
        map["coppa"] = if (request.privacy.isCoppa == true) "1" else "0"
        map["tp"] = request.getParam("cas_mediation") ?: "c_casai"
        map["tp-ver"] = request.getParam("cas_mediation_sdk_ver")
            ?: "4.3.0"
        return map
    }

    /**
     * Five configuration-type codes share error code 10 and keep the SDK message. Any status not
     * listed becomes code 0 with the SDK message.
     */
    fun toLoadError(status: InMobiAdRequestStatus): AdError {
        return when (status.statusCode) {
            InMobiAdRequestStatus.StatusCode.NO_FILL ->
                AdError.NoFill
            InMobiAdRequestStatus.StatusCode.AD_NO_LONGER_AVAILABLE ->
                AdError.ShowAfterLoadedAd
            InMobiAdRequestStatus.StatusCode.REQUEST_INVALID,
            InMobiAdRequestStatus.StatusCode.MISSING_REQUIRED_DEPENDENCIES,
            InMobiAdRequestStatus.StatusCode.MONETIZATION_DISABLED,
            InMobiAdRequestStatus.StatusCode.CALLED_FROM_WRONG_THREAD,
            InMobiAdRequestStatus.StatusCode.CONFIGURATION_ERROR ->
                AdError(10, status.message)
            InMobiAdRequestStatus.StatusCode.NETWORK_UNREACHABLE ->
                AdError.ConnectionError
            else ->
                AdError(0, status.message)
        }
    }

    /**
     * Price and source change only for a positive bid; a bid of 0.0 or less leaves the ad's
     * earlier values. For example, bid 1.25 with markup present gives price 1.25 and source 1, and
     * without markup gives source 2.
     */
    fun applyBidInfo(info: AdMetaInfo, ad: AdapterBase, request: AdRequest) {
        ad.adType = 10
        ad.setUnitId(request.unitId)
        ad.creativeId = info.creativeID
        val bid = info.bid
        if (bid > 0.0) {
            ad.price = bid
            ad.source = if (request.markup != null) 1
            else 2
        }
    }
}
