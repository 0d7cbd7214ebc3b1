package androidx.emoji2.text

import ads.ConsentFlowListener
import android.app.Activity
import android.content.Context
import com.velvovik.internal.consent.ConsentCallback
import com.velvovik.internal.content.AbstractAdContent
import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.main.MainAdAdapter
import com.velvovik.internal.mediation.ManagerBuilder
import com.velvovik.internal.services.Services
import com.velvovik.mediation.api.SignalCallback
import com.velvovik.mediation.core.MediationAd
import errors.AdError
import manager.AdContentHolder

/**
 * A posted SDK step on three arguments, chosen by kind: 12 loads through the main adapter once it is
 * initialized, 13 collects the adapter's signals, 14 starts the next queued request, 15 reports a
 * failed show, 16 starts the SDK for the manager id of a builder, with the app's content holder,
 * and the consent flow on the app's activity.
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
                // prepareInit runs only when addListener returns a value; a null result skips it.
                val request = third as AdRequest
                (second as MainAdAdapter).config.addListener(request.casId, request)?.prepareInit()
            }
            // The start time is stamped before collection begins, so it covers the whole signal
            // collection.
            13 -> (first as AdRequest).let { request ->
                request.startTime = System.currentTimeMillis()
                (second as com.velvovik.mediation.core.MediationAdapter).collectSignals(request, third as SignalCallback)
            }
            14 -> (first as AdRequest).startLoad()
            15 -> (first as AbstractAdContent).onAdShowFailed(second as MediationAd, third as AdError)
            16 -> {
                // The context is set first; the same third argument must also be an Activity, or
                // the consent cast fails.
                Services.initContext(third as Context)
                // This consent listener ignores the status it is told.
                ConsentCallback(third as Activity, ConsentFlowListener {}, false, false).run()
                val adapter = Services.obtainMainAdapter((first as ManagerBuilder).casId)
                // Holder and listeners are set before init is prepared; a builder without an init
                // listener leaves the adapter's listeners unchanged.
                adapter.contentHolder = second as AdContentHolder
                (first as ManagerBuilder).initListener?.let { adapter.initListeners = arrayListOf(it) }
                // Registers under the manager's own id with no request, unlike kind 12, which
                // passes its request.
                adapter.config.addListener(adapter.manager.casId, null)?.prepareInit()
            }
        }
    }
}
