package com.velvovik.mediation.core

import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import ads.AdSize
import com.velvovik.internal.content.banner.BannerRequest
import com.velvovik.internal.content.screen.ScreenAd
import com.velvovik.internal.services.PrivacySettings
import com.velvovik.internal.services.Services
import com.velvovik.mediation.api.AdContentListener
import com.velvovik.sdk.AdFormat
import errors.AdError

/**
 * The request an adapter loads for: its id, app context and privacy, and how to report a failure.
 */
interface MediationRequest : com.velvovik.mediation.DebugUnit {
    var casId: String
    val isEnabled: Boolean
    val isLoading: Boolean
    val context: Application
    val privacy: PrivacySettings
    val activity: Activity?
    val activityOrFail: Activity?
    val networkName: String

    fun onLoadFailed(error: AdError)

    /**
     * Another name for the failure; overriding onLoadFailed handles both.
     */
    fun onFailure(error: AdError) = onLoadFailed(error)

    /**
     * Null for a request that is not an AdRequest.
     */
    val adMarkup: String? get() = (this as? AdRequest)?.markup

    fun cancelTimeout()

    fun setTimeoutHandler(handler: Handler)
}

/**
 * A request of one format, with the unit id, floor price and bid markup the adapter loads.
 */
interface AdRequest : MediationRequest, InterstitialRequest, RewardedRequest, AppOpenRequest {
    /**
     * AdRequest is also an InterstitialRequest, RewardedRequest and AppOpenRequest, so passing a
     * plain AdRequest to MediationAdapter.loadAd is ambiguous between those overloads unless it is
     * cast.
     */
    var format: AdFormat
    var unitId: String
    var price: Double
    var markup: String?

    fun asContentRequest(): NativeRequest

    fun asLoadRequest(): AdSizeProvider

    fun asSignalRequest(): RefreshSettings

    fun getParameter(key: String): Any?

    fun getUnitLabel(): String

    /**
     * The request argument may be null; the one-argument names below always pass null.
     */
    fun onAdLoaded(request: AdRequest?, ad: MediationAd)

    // Other names the network adapters use on a request

    val placementId: String get() = unitId

    val label: String get() = getUnitLabel()

    /**
     * A parameter that is missing or not a String gives null.
     */
    fun getParam(key: String): String? = getParameter(key) as? String

    fun asSizeProvider(): AdSizeProvider = asLoadRequest()

    /**
     * Every AdRequest already serves as a fullscreen request, so this returns itself.
     */
    fun asFullscreenRequest(): AdRequest = this

    fun onAdLoaded(ad: MediationAd) = onAdLoaded(null, ad)

    fun onLoadSucceeded(ad: MediationAd) = onAdLoaded(ad)

    fun onFullscreenLoaded(ad: MediationAd) = onAdLoaded(ad)
}

/**
 * Aliases add no type, so overloads on an alias and on AdRequest clash.
 */
typealias MediationAdRequest = AdRequest
typealias AdRequestInfo = AdRequest

/** A request for an ad view of a size; the loaded view ad is handed back through loadAd. */
interface AdSizeProvider : AdRequest {
    var sizeType: Int
    var adSize: AdSize
    val layoutParams: ViewGroup.LayoutParams

    /**
     * The loaded banner comes back to the request here; onBannerLoaded forwards to it.
     */
    fun loadAd(ad: BannerAd)

    fun createLayoutParams(): ViewGroup.LayoutParams

    fun getSize(): AdSize = adSize

    val sizeCode: Int get() = sizeType

    fun onBannerLoaded(ad: BannerAd) = loadAd(ad)

    /**
     * Adaptive returns the request's layoutParams, while fixed builds them again on each call.
     */
    fun adaptiveLayoutParams(): ViewGroup.LayoutParams = layoutParams

    fun fixedLayoutParams(): ViewGroup.LayoutParams = createLayoutParams()

    /**
     * Reads the orientation at call time: landscape gives 2, portrait 1, any other value 0.
     */
    fun getOrientation(): Int = Services.contextService.getContext().resources.configuration.orientation
        .let { if (it == Configuration.ORIENTATION_LANDSCAPE) 2 else if (it == Configuration.ORIENTATION_PORTRAIT) 1 else 0 }
}

typealias SizedRequest = AdSizeProvider

interface NativeRequest : AdRequest {
    val refreshCount: Int
    val refreshEnabled: Boolean
}

interface RefreshSettings {
    val refreshEnabled: Boolean
}

interface InterstitialRequest

interface RewardedRequest

interface AppOpenRequest

interface SignalRequest

interface MuteableAdRequest

interface LoadingRequest

interface AdLoadCallback

interface BidAdListener

interface AdapterSetup {
    fun setupAdapter(request: AdRequest)
}

interface EnableCheck {
    fun isContentEnabled(): Boolean
}

interface ShowCallback {
    fun onAdShown(ad: MediationAd)
}

/** An RTB ad loaded straight from its bid. */
interface RtbAd : MediationAd

/** A bid whose ad is already loaded when it wins. */
interface BidAdLoaded : BidAd

interface RtbAdLoadCallback {
    fun onRtbAd(ad: RtbAd)

    fun onRtbBid(ad: BidAd)

    fun setBidAd(ad: BidAd) = onRtbBid(ad)
}

/** An adapter that fetches bids itself. */
interface RtbAdapter {
    fun fetchAdBid(request: RtbAdLoadCallback): BidAdLoaded?
}

/** A loader that starts its work when the request hands itself over. */
interface RequestListener : LoadedAd {
    fun onRequest(request: com.velvovik.internal.content.AdRequest)
}

/** A loader with a step that must run on the UI thread. */
interface MessageSink : LoadedAd {
    fun onUiRequest(request: com.velvovik.internal.content.AdRequest)
}

interface ResponseLifecycle {
    var isActive: Boolean
}

typealias AdLifecycle = LoadedAd

/** An ad that may be shown only once at a time. */
interface SingleAd : MediationAd {
    fun isInUse(): Boolean
}


interface FullscreenAdProvider : MediationAd {
    /**
     * A null listener clears the ad's listener.
     */
    fun setContentListener(listener: AdContentListener?) = setListener(listener)

    fun showAd(content: ScreenAd) = show(content)

    fun show(screen: ScreenAd) {}

    /**
     * True unless isExpired is overridden to report expiry.
     */
    val canLoad: Boolean get() = !isExpired
}

typealias FullscreenAd = FullscreenAdProvider

interface MediationInitContext {
    /**
     * Ignored unless overridden.
     */
    fun setError(error: AdError) {}
}

typealias InitRequest = MediationInitContext

/**
 * These names are aliases of the same few types; two overloads that differ only by such aliases
 * have one JVM signature and do not compile.
 */
typealias FullscreenAdRequest = AdRequest
typealias FullscreenRequest = AdRequest
typealias BidAdRequest = RtbAdLoadCallback
typealias PreloadRequest = RtbAdLoadCallback
typealias BidTokenRequest = com.velvovik.internal.content.AdRequest
typealias AdLoader = RequestListener
typealias MediationListener = RequestListener
typealias BannerContent = RequestListener
typealias NetworkAd = MediationAd
