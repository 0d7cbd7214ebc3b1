package com.velvovik.internal.main

import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.content.banner.BannerRequest
import com.velvovik.internal.content.screen.ScreenAdImpl
import com.velvovik.sdk.AdFormat

object SdkConstants {
    @JvmField
    var uniqueMrecOff = false

    /** The main-thread handler that network callbacks are posted to. */
    @JvmField
    val mainThread = com.velvovik.sdk.base.AdsThreadPool.mainThread

    /** A request of the format's kind: a sized request for ad views, a screen request otherwise. */
    @JvmStatic
    fun createRequest(format: AdFormat, casId: String): AdRequest =
        if (format.isAdView()) BannerRequest(format, casId) else ScreenAdImpl(format, casId)
}
