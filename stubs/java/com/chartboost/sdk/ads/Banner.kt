// Stand-in for the Chartboost SDK's banner: caches by the rule of Ad.kt; shown, it records an impression; a tap is a click.
package com.chartboost.sdk.ads

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.chartboost.sdk.Mediation
import com.chartboost.sdk.callbacks.BannerCallback
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent

class Banner(
    context: Context,
    override val location: String,
    size: BannerSize,
    private val callback: BannerCallback,
    mediation: Mediation?
) : FrameLayout(context), Ad {
    private val adCache = AdCache(this, callback)

    enum class BannerSize(val width: Int, val height: Int) {
        STANDARD(320, 50), MEDIUM(300, 250), LEADERBOARD(728, 90)
    }

    init {
        val density = resources.displayMetrics.density
        minimumWidth = (size.width * density).toInt()
        minimumHeight = (size.height * density).toInt()
        setOnClickListener { callback.onAdClicked(ClickEvent(adCache.adID), null) }
    }

    override val isCached: Boolean get() = adCache.adID != null

    override fun cache() = cache(null)

    override fun cache(bidResponse: String?) = adCache.cache(bidResponse)

    /**
     * Reports shown and an impression at once, attached or not, unlike the SDK, which records an
     * impression once the banner is displayed.
     */
    override fun show() {
        val adID = adCache.adID
        if (adID == null) {
            callback.onAdShown(ShowEvent(null), ShowError(ShowError.Code.NO_CACHED_AD))
            return
        }
        callback.onAdRequestedToShow(ShowEvent(adID))
        callback.onAdShown(ShowEvent(adID), null)
        callback.onImpressionRecorded(ImpressionEvent(adID))
    }

    override fun clearCache() {
        adCache.adID = null
    }

    fun detach() {
        (parent as? ViewGroup)?.removeView(this)
    }
}
