/*
 * Rewarded content that may retry a failed load as an Interstitial and decides at dismissal
 * whether to grant the reward. The state field drives both: a failed load while state is 2 can set
 * it to 7, and loadAd turns 7 into an INTERSTITIAL load before storing the value of the format it
 * loads. A state of 1 grants the reward on dismissal without further checks and makes setError
 * complete the queue under the INTERSTITIAL format.
 */
package com.velvovik.internal.content.screen

import android.util.Log
import com.velvovik.internal.content.AdImpression
import com.velvovik.internal.content.UnitLabelRequest
import com.velvovik.internal.main.MainAdAdapter
import com.velvovik.internal.services.ServiceFactory
import com.velvovik.internal.services.Services
import com.velvovik.mediation.core.MediationAd
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.AdsThreadPool
import java.util.concurrent.atomic.AtomicBoolean
import errors.AdError
import adconfig.AdsSettings
import utils.sourceNameOf

/**
 * Content for Rewarded ad.
 */
internal class RewardedContent(casID: String)
    : ScreenAd(casID, AdFormat.REWARDED) {

    /**
     * Set by onAdEarnedReward and read at dismissal; only reset clears it.
     */
    private val rewardEarned = AtomicBoolean(false)
    /**
     * Null until the remote config holds rewarded_extra_fill; while it is null,
     * AdsSettings.interstitialForRewarded decides the fallback.
     */
    private var extraFillEnabled: Boolean? = null

    // Format value of the last load, or 7 while an Interstitial Ad is requested for Rewarded
    private var state = 2

    override fun onAdEarnedReward(ad: MediationAd) {
        rewardEarned.set(true)
    }

    override fun getLoadTimeout(): Int {
        return 0
    }

    override fun onAdFailed(error: AdError) {
        // Try load Interstitial Ad if Rewarded Ad not available
        if (state == 2 && error.code != 9) {
            // An explicit remote setting replaces the AdsSettings default.
            if (extraFillEnabled ?: AdsSettings.interstitialForRewarded) {
                Log.println(Log.INFO, "CAS.AI", "$logTag: Try load Interstitial Ad for Rewarded")
                // loadAd maps state 7 to AdFormat.INTERSTITIAL, and this error is not passed to
                // super, so listeners see only the outcome of the retry.
                state = 7
                loadInstance(null, loadMode)
                return
            }
        }
        super.onAdFailed(error)
    }

    override fun reset(erase: Boolean) {
        rewardEarned.set(false)
        super.reset(erase)
    }

    override fun onAdDismissed(ad: MediationAd) {
        val impression = impression
        if (impression != null) {
            // The earned flag or a state of 1 grants the reward first; otherwise the network's
            // remote always_reward_user must equal 1. A missing impression skips granting.
            val rewarded = if (rewardEarned.get() || state == 1) {
                true
            } else {
                val extras = ad.getExtras()
                val remoteConfig = (extras as? UnitLabelRequest)?.network?.getRemoteConfig()
                if (remoteConfig != null && remoteConfig.getInt(0, "always_reward_user") == 1) {
                    if (Services.debugMode) {
                        val source =
                            if (ad.getSourceId() == 32) ad.getSourceName() else sourceNameOf(ad.getSourceId())
                        Log.println(
                            Log.DEBUG,
                            "CAS.AI",
                            "$logTag > $source: Remote config allows rewarding the user"
                        )
                    }
                    true
                } else {
                    false
                }
            }
            if (rewarded) grantReward(impression, ad)
        }
        super.onAdDismissed(ad)
    }

    fun grantReward(impression: AdImpression, ad: MediationAd) {
        // When checkAndSetFlag(4) returns true, repeat calls for the same impression return before
        // logging, tracking or dispatch.
        if (impression.checkAndSetFlag(4)) {
            return
        }
        if (Services.debugMode) {
            val source = if (ad.getSourceId() == 32) ad.getSourceName() else sourceNameOf(ad.getSourceId())
            Log.println(Log.VERBOSE, "CAS.AI", "$logTag > $source: User Earned Reward")
        }
        // Event 5 carries the impression format and the ad and runs on the thread pool; a null
        // event skips tracking but not the dispatch.
        val info = (impression.context.eventTrackers as ServiceFactory).createEvent(5)
        if (info != null) {
            info.setFormat(impression.format)
            info.setAd(ad, null)
            AdsThreadPool.execute(info)
        }

        // A throw while dispatching the reward state is logged, so dismissal handling goes on.
        try {
            dispatchState()
        } catch (e: Throwable) {
            Log.println(
                Log.ERROR,
                "CAS.AI",
                "$logTag: On User earned reward" + com.ironsource.adapters.ironsource.IronSourceLogger.formatError(": ", e)
            )
        }
    }

    override fun selectAdapter(mainAdapter: MainAdAdapter) {
        super.selectAdapter(mainAdapter)

        if (!mainAdapter.isInitialized()) return

        // Configure to try load Interstitial Ad if unavailable for Rewarded
        val config = mainAdapter.getConfig()
        // Only an explicit boolean replaces extraFillEnabled; a missing key leaves its value as it
        // was.
        val extraFill = config.getBooleanOrNull("rewarded_extra_fill")
        if (extraFill != null) {
            extraFillEnabled = extraFill
            if (Services.debugMode) {
                Log.println(
                    Log.DEBUG,
                    "CAS.AI",
                    "$logTag: Extra fill interstitial ad enabled = $extraFill by remote configuration"
                )
            }
        }
    }

    override fun loadAd(format: AdFormat) {
        // States 1 and 7 override the requested format; any other state passes format through, and
        // state then takes the value of the format being loaded.
        val loadFormat = when (state) {
            1 -> AdFormat.REWARDED
            7 -> AdFormat.INTERSTITIAL
            else -> format
        }
        state = loadFormat.value
        super.loadAd(loadFormat)
    }

    override fun setError(error: AdError?) {
        // With state 1, the request format is switched to INTERSTITIAL only while the queue
        // completes and is set back to REWARDED afterwards.
        if (state == 1) {
            (request as ScreenAdImpl).format = AdFormat.INTERSTITIAL
            request.completeQueue(error)
            (request as ScreenAdImpl).format = AdFormat.REWARDED
        } else {
            request.completeQueue(error)
        }
    }
}
