// Stand-in for the Unity Ads SDK's banner view: fills unless its placement id (or markup) is listed in "ads.nofill" (adnetwork.AdServer); on screen it is shown, a tap is a click.
package com.unity3d.services.banners

import adnetwork.AdServer
import android.app.Activity
import android.widget.RelativeLayout
import com.unity3d.ads.UnityAdsLoadOptions

class BannerView(activity: Activity, private val placementId: String, size: UnityBannerSize) : RelativeLayout(activity) {
    var listener: IListener? = null
    private var loaded = false

    interface IListener {
        fun onBannerLoaded(view: BannerView)
        fun onBannerShown(view: BannerView)
        fun onBannerClick(view: BannerView)
        fun onBannerFailedToLoad(view: BannerView, info: BannerErrorInfo?)
        fun onBannerLeftApplication(view: BannerView)
    }

    init {
        val density = resources.displayMetrics.density
        minimumWidth = (size.width * density).toInt()
        minimumHeight = (size.height * density).toInt()
        setOnClickListener { listener?.onBannerClick(this) }
    }

    fun load(options: UnityAdsLoadOptions) {
        AdServer.post {
            loaded = AdServer.fills(options.adMarkup ?: placementId)
            if (loaded) {
                listener?.onBannerLoaded(this)
                if (isAttachedToWindow) listener?.onBannerShown(this)
            } else {
                listener?.onBannerFailedToLoad(this, BannerErrorInfo("No fill for $placementId", BannerErrorCode.NO_FILL))
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (loaded) listener?.onBannerShown(this)
    }

    fun destroy() {
        listener = null
        loaded = false
        removeAllViews()
    }
}
