/*
 * Gives callers the shared main-thread handler of AdsThreadPool on each access.
 */
package com.velvovik.sdk.base

import android.os.Handler

object SdkHandlers {
    @JvmStatic
    val callbackHandler: Handler get() = AdsThreadPool.handler
}
