package androidx.emoji2.text

import com.velvovik.internal.content.AbstractAdContent
import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.main.MainAdAdapter
import com.velvovik.mediation.api.SignalCallback
import com.velvovik.mediation.core.MediationAd
import errors.AdError

/**
 * A posted SDK step on three arguments, chosen by kind: 12 loads through the main adapter once it is
 * initialized, 13 collects the adapter's signals, 14 starts the next queued request, 15 reports a
 * failed show.
 */
class n_2(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            12 -> {
                val request = third as AdRequest
                (second as MainAdAdapter).config.addListener(request.casId, request)?.prepareInit()
            }
            13 -> (first as AdRequest).let { request ->
                (second as com.velvovik.mediation.core.MediationAdapter).collectSignals(request, third as SignalCallback)
            }
            14 -> (first as AdRequest).startLoad()
            15 -> (first as AbstractAdContent).onAdShowFailed(second as MediationAd, third as AdError)
        }
    }
}
