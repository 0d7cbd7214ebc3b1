// Stand-in for the DT Exchange SDK's unit controllers: the banner view binds the ad into a view; the full-screen one shows it over the activity.
package com.fyber.inneractive.sdk.external

import adnetwork.AdServer
import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView

open class InneractiveUnitController {
    internal var spot: InneractiveAdSpot? = null

    open class AdDisplayError(message: String?) : Exception(message)

    internal fun impressionData() = ImpressionData(spot?.adId, null)
}

class InneractiveAdViewUnitController : InneractiveUnitController() {
    private var listener: InneractiveAdViewEventsListenerWithImpressionData? = null

    fun setEventsListener(listener: InneractiveAdViewEventsListenerWithImpressionData?) {
        this.listener = listener
    }

    fun bindView(container: ViewGroup) {
        val spot = spot
        val ad = object : TextView(container.context) {
            override fun onAttachedToWindow() {
                super.onAttachedToWindow()
                listener?.onAdImpression(spot, impressionData())
            }
        }
        ad.text = "Ad ${spot?.adId}"
        ad.setOnClickListener { listener?.onAdClicked(spot) }
        container.addView(ad)
    }
}

class InneractiveFullscreenVideoContentController

class InneractiveFullscreenUnitController : InneractiveUnitController() {
    private var listener: InneractiveFullscreenAdEventsListenerWithImpressionData? = null
    private var rewardedListener: InneractiveFullScreenAdRewardedListener? = null

    class AdExpiredError : InneractiveUnitController.AdDisplayError("Ad expired")

    /**
     * The content controller is dropped here; the SDK plays the video through it.
     */
    fun addContentController(controller: InneractiveFullscreenVideoContentController) {}

    fun setEventsListener(listener: InneractiveFullscreenAdEventsListenerWithImpressionData?) {
        this.listener = listener
    }

    fun setRewardedListener(listener: InneractiveFullScreenAdRewardedListener?) {
        rewardedListener = listener
    }

    fun show(activity: Activity) {
        val spot = spot
        if (spot?.isReady != true) {
            listener?.onAdEnteredErrorState(spot, AdDisplayError("Ad is not ready"))
            return
        }
        spot.isReady = false
        AdServer.showScreen(activity, spot.adId,
            { listener?.onAdImpression(spot, impressionData()) },
            { listener?.onAdClicked(spot) },
            {
                // The reward comes on every dismiss, however early, unlike the SDK, which rewards
                // a completed view.
                rewardedListener?.onAdRewarded(spot)
                listener?.onAdDismissed(spot)
            })
    }
}
