package support

import com.velvovik.internal.content.screen.InterstitialContent
import com.velvovik.internal.content.screen.ScreenAd
import logging.InstallReferrerLog
import referrer.InstallReferrerStateListener

/**
 * Kind 23 hears the install-referrer set-up of its activity; the tagged form holds the app's
 * interstitial for that manager id.
 */
class ListenerHolder private constructor(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val content: ScreenAd?
) : InstallReferrerStateListener {

    /**
     * With this constructor the content is null.
     */
    constructor(target: Any, kind: Int) : this(target, kind, null)

    /**
     * The tagged form has no target and kind 0, so notifyResult logs nothing for it.
     */
    constructor(tag: String) : this(null, 0, InterstitialContent(tag))

    /**
     * Any kind other than 23 ignores the set-up result.
     */
    override fun notifyResult(code: Int) {
        if (kind == 23) InstallReferrerLog.logInfo("Install referrer set-up finished: $code")
    }
}
