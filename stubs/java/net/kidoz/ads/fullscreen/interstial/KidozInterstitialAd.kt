// Stand-in for the Kidoz SDK's interstitial: a com.cymevia KPFullScreenAd; a unit id fills unless it starts with "nofill" (adnetworks.StandInAds); shown over the activity it was loaded for.
package net.kidoz.ads.fullscreen.interstial

import adnetworks.StandInAds
import android.app.Activity
import com.cymevia.sdk.KPError
import com.cymevia.sdk.ads.fullscreen.KPFullScreenAd
import net.kidoz.sdk.KidozError

class KidozInterstitialAd private constructor(
    private val activity: Activity,
    private val adUnitId: String,
    private val callback: KidozInterstitialAdCallback
) : KPFullScreenAd {
    private var loaded = true

    override fun isLoaded() = loaded

    override fun show() {
        if (!loaded || activity.isFinishing) {
            callback.onAdFailedToShow(this, KidozError(KPError.Type.showFailed))
            return
        }
        loaded = false
        StandInAds.showFullScreen(activity, adUnitId,
            onShown = {
                callback.onAdShown(this)
                callback.onAdImpression(this)
            },
            onClick = {},
            onClose = { callback.onAdClosed(this) })
    }

    companion object {
        @JvmStatic
        fun load(activity: Activity, adUnitId: String, callback: KidozInterstitialAdCallback) {
            StandInAds.post {
                if (StandInAds.fills(adUnitId)) {
                    callback.onAdLoaded(KidozInterstitialAd(activity, adUnitId, callback))
                } else {
                    callback.onAdFailedToLoad(KidozError(KPError.Type.noOffer))
                }
            }
        }
    }
}
