package com.velvovik.sdk.base

import android.os.Handler

/**
 * A runnable that the pool runs later on its handler and that can be cancelled there.
 */
interface AdTimer : Runnable {
    fun cancel() = cancelTimeout()

    fun cancelTimeout() {}

    /**
     * False by default, so MainHandler runs such a timer once; while an override returns true, the
     * timer is posted again a second after each run.
     */
    fun isRunning(): Boolean = false

    fun setHandler(handler: Handler?) {
        // A null handler is ignored.
        if (handler != null) setTimeoutHandler(handler)
    }

    fun setTimeoutHandler(handler: Handler) {}
}
