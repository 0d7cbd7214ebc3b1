/*
 * Requests the consent flow from the flow host, reposting itself onto the SDK callback handler's
 * looper when dispatched from any other thread and registering the activity with Services before
 * posting.
 */
package com.velvovik.internal.consent

import ads.ConsentFlowListener
import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.velvovik.internal.services.Services
import com.velvovik.sdk.base.SdkHandlers

class ConsentCallback(
    val activity: Activity,
    val listener: ConsentFlowListener,
    val showForm: Boolean,
    val forceShow: Boolean
) : Runnable {

    override fun run() = dispatch()

    val callbackHandler: Handler = SdkHandlers.callbackHandler

    fun dispatch() {
        // The flow is shown on the callback handler thread only
        if (callbackHandler.looper == Looper.myLooper()) {
            Services.flowHost.showFlow(listener, showForm, forceShow)
        } else {
            Services.trackActivity(activity)
            // Re-enters run(), which then takes the first branch.
            callbackHandler.post(this)
        }
    }
}
