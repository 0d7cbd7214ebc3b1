// Stand-in for the Kidoz SDK's banner view: the com.cymevia KPBannerView; a unit id fills unless it is listed in the system property "ads.nofill" (adnetwork.AdServer).
package net.kidoz.ads.banner

import adnetwork.AdServer
import android.app.Activity
import android.view.View
import com.cymevia.sdk.KPError
import com.cymevia.sdk.ads.banner.KPBannerView
import net.kidoz.sdk.KidozError

class KidozBannerView(activity: Activity, private val adUnitId: String) : KPBannerView(activity) {
    private var callback: KidozBannerAdCallback? = null

    fun setBannerCallback(callback: KidozBannerAdCallback?) {
        this.callback = callback
    }

    override fun load() {
        AdServer.post {
            if (AdServer.fills(adUnitId)) {
                callback?.onAdLoaded()
                super.load()
            } else {
                callback?.onAdFailedToLoad(KidozError(KPError.Type.noOffer))
            }
        }
    }

    override fun show() {
        super.show()
        if (visibility == View.VISIBLE) {
            callback?.onAdShown()
            if (isAttachedToWindow) callback?.onAdImpression()
        } else {
            callback?.onAdFailedToShow(KidozError(KPError.Type.showFailed))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (visibility == View.VISIBLE) callback?.onAdImpression()
    }

    override fun close() {
        super.close()
        callback?.onAdClosed()
    }
}
