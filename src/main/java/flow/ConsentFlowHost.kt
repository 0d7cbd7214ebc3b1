package flow

import ads.ConsentFlowListener
import com.velvovik.internal.consent.BaseConsentFlow
import com.velvovik.internal.consent.ConsentApplyTask
import com.velvovik.internal.consent.DialogFactory
import com.velvovik.internal.services.Services
import com.velvovik.sdk.base.AdsThreadPool
import com.velvovik.sdk.base.SdkHandlers

/**
 * Runs the consent flow: the current flow shows its form, and its result is applied and handed
 * to the listener. Results 1 to 4 are consent answers, the others end the flow without one.
 */
class ConsentFlowHost {
    @JvmField var currentFlow: Runnable? = null
    @JvmField var platform = 0
    @JvmField var status = 0
    @JvmField var inProgress = false
    @JvmField var listener: ConsentFlowListener? = null

    /**
     * The listener is kept for the dismissal callback. inProgress stays true until a result comes.
     */
    fun showFlow(listener: ConsentFlowListener, showForm: Boolean, forceShow: Boolean) {
        this.listener = listener
        inProgress = true
        val flow: BaseConsentFlow = DialogFactory.createFlow(Services.contextService.requireApplication())
        flow.showDialog = showForm
        flow.forceRefresh = forceShow
        currentFlow = flow
        flow.run()
    }

    /**
     * Results 1 to 4 are applied through ConsentApplyTask on the SDK pool. Any other result ends
     * the flow here and is reported as the status.
     */
    fun dispatch(result: Int) {
        currentFlow = null
        if (result in 1..4) {
            AdsThreadPool.execute(ConsentApplyTask(result, this))
        } else {
            status = result
            inProgress = false
            onStateChanged(result)
        }
    }

    fun onStateChanged(status: Int) {
        Services.privacy.status = status
        // The listener is called through the callback handler. Postponed work resumes after the
        // call is posted, not after it runs.
        listener?.let { SdkHandlers.callbackHandler.post { it.onConsentFlowDismissed(status) } }
        Services.resumePostponed()
    }
}
