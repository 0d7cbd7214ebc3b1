/*
 * Loads a Vungle banner for a sized mediation request and exposes it as the banner view. onRequest
 * picks a Vungle size and layout parameters, builds the VungleBannerView with this adapter as its
 * listener and starts the load. The first load callback answers the pending request, while later
 * click, impression and play-failure events go to contentListener. createView hands back that same
 * view, and destroy detaches the listener and finishes the ad.
 */
package com.velvovik.adapters.vungle

import adapterutils.toAdError
import android.view.View
import android.view.ViewGroup
import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.content.banner.BannerRequest
import com.velvovik.internal.services.Services
import com.velvovik.mediation.api.AdContentListener
import com.velvovik.mediation.core.BannerAd
import com.velvovik.mediation.core.BannerContent
import com.velvovik.mediation.core.AdapterBase
import com.velvovik.mediation.core.SizedRequest
import com.velvovik.sdk.base.AdsThreadPool
import com.vungle.ads.BannerAdListener
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleAdSize
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleBannerView
import com.vungle.ads.VungleError

internal class VungleBannerAdapter : AdapterBase(),
    BannerAdListener, BannerAd, BannerContent {

    private var bannerView: VungleBannerView? = null
    /**
     * Request still waiting for a load outcome; it is cleared after the first success or failure,
     * so it is answered only once.
     */
    private var pendingRequest: SizedRequest? = null

    override fun onRequest(request: AdRequest) {
        request as SizedRequest
        pendingRequest = request
        val size = request.adSize
        val vungleSizeBase: VungleAdSize
        val layoutParams: ViewGroup.LayoutParams
        // Custom width and height are used only when the requested size is adaptive or inline and
        // Vungle reports the placement as inline; otherwise a fixed size is chosen.
        if ((size.isAdaptive() || size.isInline()) && VungleAds.isInline(request.unitId)){
            vungleSizeBase = VungleAdSize.getAdSizeWithWidthAndHeight(size.width, size.height)
            layoutParams = request.adaptiveLayoutParams()
        } else {
            // sizeType 1 maps to leaderboard, 2 maps to MREC, and any other value, including 0,
            // maps to the standard banner.
            vungleSizeBase = when (request.sizeType) {
                1 -> VungleAdSize.BANNER_LEADERBOARD
                2 -> VungleAdSize.MREC
                else -> VungleAdSize.BANNER
            }
            layoutParams = request.fixedLayoutParams()
        }

        bannerView = VungleBannerView(Services.contextService.currentContext(), request.unitId, vungleSizeBase).apply {
            adListener = this@VungleBannerAdapter
            this.layoutParams = layoutParams
            load(request.markup)
        }
    }

    override fun createView(request: BannerRequest?, clickListener: AdContentListener): View {
        // Only valid between onRequest and destroy; outside that window the field is null and the
        // assertion throws.
        return bannerView!!
    }

    override fun destroy() {
        super.destroy()
        val bannerAd = bannerView
        if (bannerAd != null) {
            bannerView = null
            bannerAd.adListener = null
            AdsThreadPool.shared.post(0) { bannerAd.finishAd() }
        }
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        creativeId = baseAd.getCreativeId()
        pendingRequest?.onBannerLoaded(this)
        pendingRequest = null
    }

    override fun onAdClicked(baseAd: BaseAd) {
        contentListener?.onClicked(this)
    }

    override fun onAdEnd(baseAd: BaseAd) {
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        pendingRequest?.onFailure(adError.toAdError())
        pendingRequest = null
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        contentListener?.onShowFailed(this, adError.toAdError())
    }

    override fun onAdImpression(baseAd: BaseAd) {
        contentListener?.onImpression(this)
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
    }

    override fun onAdStart(baseAd: BaseAd) {
    }
}
