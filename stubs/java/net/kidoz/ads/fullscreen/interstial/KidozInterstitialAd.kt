// Stand-in for the Kidoz SDK's interstitial: a com.cymevia KPFullScreenAd; a unit id fills unless it is listed in the system property "ads.nofill" (adnetwork.AdServer); shown over the activity it was loaded for.
package net.kidoz.ads.fullscreen.interstial

import adnetwork.AdServer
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
        AdServer.showScreen(activity, adUnitId,
            {
                callback.onAdShown(this)
                callback.onAdImpression(this)
            },
            {},
            { callback.onAdClosed(this) })
    }

    companion object {
        @JvmStatic
        fun load(activity: Activity, adUnitId: String, callback: KidozInterstitialAdCallback) {
            AdServer.post {
                if (AdServer.fills(adUnitId)) {
                    callback.onAdLoaded(KidozInterstitialAd(activity, adUnitId, callback))
                } else {
                    callback.onAdFailedToLoad(KidozError(KPError.Type.noOffer))
                }
            }
        }
    }
}
