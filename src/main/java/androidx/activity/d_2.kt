package androidx.activity

import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.content.banner.BannerAdContent

/**
 * A posted SDK step: kind 27 replaces the banner's single ad with a new load, kind 29 starts the
 * adapter of a request.
 */
class d_2(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // Every kind other than 27 treats the target as an AdRequest, so a wrong target fails
            // the cast.
            27 -> (target as BannerAdContent).let {
                // The reset comes before the load.
                it.reset(false)
                it.loadAd(it.request.format)
            }
            else -> (target as AdRequest).initAdapter()
        }
    }
}
