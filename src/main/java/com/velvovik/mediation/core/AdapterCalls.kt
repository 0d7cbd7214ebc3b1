/*
 * Adds the member names that network adapters call to the core types, each forwarding to an
 * existing member: content-listener events, request fields, ad ids, the context service, delayed
 * posting and error constants. onAdShowFailed casts its receiver to AbstractAdContent and logTag
 * casts to AdLoaderBase, so both throw ClassCastException on any other listener. The cast in
 * fullscreenRequest always holds, because FullscreenAdRequest is an alias of AdRequest.
 */
package com.velvovik.mediation.core

import android.app.Activity
import com.velvovik.internal.content.AbstractAdContent
import com.velvovik.internal.content.AdContent
import com.velvovik.internal.content.AdLoaderBase
import com.velvovik.internal.services.Services
import com.velvovik.mediation.api.AdContentListener
import com.velvovik.sdk.base.AdTimer
import com.velvovik.sdk.base.AdsThreadPool
import errors.AdError

typealias AdRenderException = com.velvovik.internal.content.AdRenderException

/** Base of the Kidoz ads: the adapters' ad base, with the reload and on-screen state they report. */
abstract class MediationAdBase : AdapterBase() {
    open val isLoadRequired: Boolean get() = true
    var isShowing = false
}

// The names the network adapters (Unity Ads, Chartboost, DT Exchange, Kidoz) give the content's and the request's members.

fun AdContentListener.onAdShowFailed(ad: MediationAd, error: AdError) = (this as AbstractAdContent).onAdFailedToShow(ad, error)

fun AdContentListener.onRewardEarned(ad: MediationAd) = onAdEarnedReward(ad)

val AdContentListener.logTag: String get() = (this as AdLoaderBase).getLogTag()

fun AbstractAdContent.getActivity(ad: MediationAd): Activity? = getActivityOrReport(ad)

fun AdContent.getActivity(): Activity? = activity

fun AdSizeProvider.getSizeType(): Int = sizeType

val AdRequest.adUnitId: String get() = unitId

val AdRequest.bidResponse: String? get() = markup

val AdRequest.bannerRequest: AdSizeProvider get() = asLoadRequest()

val AdRequest.fullscreenRequest: FullscreenAdRequest get() = this as FullscreenAdRequest

val MediationAd.placementId: String get() = adUnitId

/**
 * Reads and writes the creative id, so on an AdapterBase adId and creativeId are the same field.
 */
var MediationAd.adId: String?
    get() = creativeId
    set(value) { creativeId = value }

val Services.appContext get() = contextService

fun AdsThreadPool.MainHandler.postByMethod(delayMs: Int, task: Runnable): AdTimer = post(delayMs, task)

val AdError.Companion.NO_CACHED_AD get() = NOT_READY

val AdError.Companion.AD_EXPIRED get() = EXPIRED

val AdError.Companion.SESSION_NOT_STARTED get() = NOT_INITIALIZED
