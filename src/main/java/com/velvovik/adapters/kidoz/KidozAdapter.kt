package com.velvovik.adapters.kidoz

import android.content.ActivityNotFoundException
import com.velvovik.internal.content.AdRequest
import com.velvovik.mediation.core.AdSizeProvider
import com.velvovik.mediation.core.InitRequest
import com.velvovik.mediation.core.InterstitialRequest
import com.velvovik.mediation.core.LoadedAd
import com.velvovik.mediation.core.MediationAdapter
import com.velvovik.mediation.core.RewardedRequest
import net.kidoz.ads.banner.KidozBannerView
import net.kidoz.ads.fullscreen.interstial.KidozInterstitialAd
import net.kidoz.ads.fullscreen.rewarded.KidozRewardedAd

/**
 * The Kidoz network: its ads load for the current activity; a banner loads shown.
 */
class KidozAdapter : MediationAdapter() {

    override val adapterVersion: String get() = "1.0.0"

    override val SDKVersion: String get() = "1.0.0"

    override fun initAds(request: InitRequest) = config.onInitSuccess()

    override fun loadAd(request: AdSizeProvider): LoadedAd {
        val adRequest = request as AdRequest
        val ad = KidozBannerAd()
        val view = KidozBannerView(adRequest.activity ?: throw ActivityNotFoundException(), adRequest.unitId)
        ad.bannerView = view
        ad.loadCallback = request
        view.setBannerCallback(ad)
        view.setAutoShow(true)
        view.load()
        return ad
    }

    override fun loadAd(request: InterstitialRequest): LoadedAd {
        val adRequest = request as AdRequest
        val ad = KidozFullScreenAd(adRequest)
        KidozInterstitialAd.load(adRequest.activity ?: throw ActivityNotFoundException(), adRequest.unitId, ad)
        return ad
    }

    override fun loadAd(request: RewardedRequest): LoadedAd {
        val adRequest = request as AdRequest
        val ad = KidozFullScreenAd(adRequest)
        KidozRewardedAd.load(adRequest.activity ?: throw ActivityNotFoundException(), adRequest.unitId, ad)
        return ad
    }
}
