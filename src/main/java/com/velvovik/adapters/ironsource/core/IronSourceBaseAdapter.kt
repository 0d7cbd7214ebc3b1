/*
 * Base for the adapters that use IronSource's listener-style API, turning IronSource callbacks
 * into calls on the pending request or on the content listener. request holds the load in
 * progress: onAdReady and onAdLoadFailed each report through it and then clear it, so only the
 * first outcome of a load is delivered. applyAdInfo copies network, precision, instance, revenue
 * and auction ID from each AdInfo. onImpressionSuccess tracks impressions under the stored
 * auctionId. Subclasses set request in onRequest and override onAdReady to deliver the loaded ad.
 */
package com.velvovik.adapters.ironsource.core

import com.velvovik.internal.content.AbstractAdContent
import com.velvovik.internal.content.UnitLabelRequest
import com.velvovik.mediation.core.AdRequest
import com.velvovik.mediation.core.AdapterBase
import com.velvovik.mediation.core.RequestListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener
import utils.applyNetwork
import utils.toAdError
import utils.toAdSource
import utils.toPrecision
import utils.trackImpression

internal abstract class IronSourceBaseAdapter : AdapterBase(), LevelPlayRewardedVideoManualListener,
    LevelPlayInterstitialListener, LevelPlayImpressionDataListener, RequestListener {

    /**
     * Last auction ID copied from an AdInfo; null until the first ready or opened callback.
     */
    var auctionId: String? = null
    /**
     * Pending load; non-null only between onRequest and the first ready or failed callback.
     */
    var request: AdRequest? = null

    override fun destroy() {
        // The isDestroyed check keeps a repeated destroy from removing the impression listener a
        // second time.
        if (!isDestroyed) {
            LevelPlay.removeImpressionDataListener(this)
        }
        super.destroy()
    }

    fun applyAdInfo(adInfo: AdInfo?) {
        // Null info leaves every field unchanged.
        adInfo ?: return
        applyNetwork(adInfo.adNetwork)
        precision = toPrecision(adInfo.precision)
        setInstanceId(adInfo.instanceId)
        // Revenue is scaled by 1000, so 0.0025 is stored as 2.5.
        revenue = adInfo.revenue * 1000.0
        auctionId = adInfo.auctionId
        val params = request
        // Extras are filled at most once and only while a request is pending; calls from
        // onAdOpened after onAdReady cleared request leave them alone.
        if (extras == null && params != null) {
            // Only source type 14 keeps the request label
            val value = if (sourceType == 14) params.label else "Lost"
            // Any other source type uses the literal label "Lost"; the "is" tag and
            // toAdSource(sourceType) are passed either way.
            extras = UnitLabelRequest(null, value, "is", toAdSource(sourceType))
        }
    }

    final override fun onAdOpened(info: AdInfo?) {
        // Info from the opened callback updates revenue and auction ID before the listener hears
        // of the show.
        applyAdInfo(info)
        listener?.onAdShown(this)
    }

    override fun onAdReady(info: AdInfo?) {
        applyAdInfo(info)
        request = null
    }

    final override fun onAdLoadFailed(e: IronSourceError?) {
        // toAdError is called on a nullable error, so it is an extension that accepts a null
        // receiver.
        request?.onLoadFailed(e.toAdError())
        request = null
    }

    final override fun onAdClicked(info: AdInfo?) {
        (listener as AbstractAdContent?)?.onAdClicked(this)
    }

    /**
     * The placement variant from the rewarded listener forwards to the single-argument click
     * handler.
     */
    final override fun onAdClicked(placement: Placement?, info: AdInfo?) {
        onAdClicked(info)
    }

    final override fun onAdClosed(info: AdInfo?) {
        listener?.onAdClosed(this)
    }

    final override fun onAdShowFailed(e: IronSourceError?, info: AdInfo?) {
        (listener as AbstractAdContent?)?.onAdShowFailed(this, e.toAdError())
    }

    final override fun onAdRewarded(placement: Placement?, info: AdInfo?) {
        listener?.onAdRewarded(this)
    }

    /**
     * A successful show is reported through onAdOpened, not here.
     */
    final override fun onAdShowSucceeded(info: AdInfo?) {
    }

    final override fun onImpressionSuccess(impressionData: LevelPlayImpressionData) {
        // Uses whatever auctionId the last applyAdInfo stored, which may be null.
        trackImpression(impressionData, auctionId)
    }
}
