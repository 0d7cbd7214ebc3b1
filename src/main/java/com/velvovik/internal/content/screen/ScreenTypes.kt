package com.velvovik.internal.content.screen

import com.velvovik.internal.mediation.RequestController
import java.util.concurrent.Callable

typealias a_2 = InterstitialContent
typealias b_2 = RewardedContent
typealias e_2 = ScreenAd
typealias ScreenRequest = ScreenAdImpl
typealias InterstitialScreenAd = InterstitialContent
typealias RewardedScreenAd = RewardedContent

/** Looks for a ready ad of a format's controller; the ad is taken for the show. */
internal class FindCachedAdTask(val controller: RequestController, val kind: Int) : Callable<Any?> {
    override fun call(): Any? = controller.takeCachedAd()
}
