/*
 * Starts Chartboost with the configured app id and signature, turning a start error into AdError
 * code 10 named after the error code. Every banner, interstitial and rewarded load goes to the one
 * ChartboostAd type, which shares this adapter's Mediation descriptor.
 */
package com.velvovik.adapters.chartboost

import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.Mediation
import com.velvovik.mediation.core.AdRequest
import com.velvovik.mediation.core.AdSizeProvider
import com.velvovik.mediation.core.InitRequest
import com.velvovik.mediation.core.InterstitialRequest
import com.velvovik.mediation.core.LoadedAd
import com.velvovik.mediation.core.MediationAdapter
import com.velvovik.mediation.core.RewardedRequest
import errors.AdError

/**
 * The Chartboost network: its session starts with the app id and signature of the settings; each
 * ad starts caching as it is made.
 */
class ChartboostAdapter : MediationAdapter() {

    override val adapterVersion: String get() = "1.0.0"

    override val SDKVersion: String get() = "1.0.0"

    /**
     * Built once per adapter from the fixed name and version strings, and shared by every ad the
     * adapter creates.
     */
    private val mediation = Mediation("CAS", SDKVersion, adapterVersion)

    override fun initAds(request: InitRequest) {
        // Without an app id, init stops here and reports neither success nor an error.
        val appId = config.getAppId() ?: return
        // A missing signature is sent as an empty string.
        Chartboost.startWithAppId(config.context, appId, config.getString("signature") ?: "") { error ->
            if (error == null) config.onInitSuccess() else config.setError(AdError(10, error.code.name))
        }
    }

    /**
     * The cast throws ClassCastException for a request that is not an AdRequest; the same holds
     * for the two loads below.
     */
    override fun loadAd(request: AdSizeProvider): LoadedAd = ChartboostAd(request as AdRequest, mediation)

    override fun loadAd(request: InterstitialRequest): LoadedAd = ChartboostAd(request as AdRequest, mediation)

    override fun loadAd(request: RewardedRequest): LoadedAd = ChartboostAd(request as AdRequest, mediation)
}
