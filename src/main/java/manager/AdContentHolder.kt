package manager

import app.dispatch.AdListener
import com.velvovik.internal.content.screen.ScreenAd

/** What the app's manager id holds: its screen contents and their shared event queue. */
class AdContentHolder {
    @JvmField var managerId: String? = null
    @JvmField var status = 0
    @JvmField var interstitialContent: ScreenAd? = null
    @JvmField var rewardedContent: ScreenAd? = null
    @JvmField var contentHandler: AdListener? = null

    /**
     * value is the same managerId, read under another name.
     */
    val value: String? get() = managerId
}
