package com.velvovik.internal.content.screen

import com.velvovik.internal.mediation.RequestController
import java.util.concurrent.Callable

/** Looks for a ready ad of a format's controller; the ad is taken for the show. */
internal class FindCachedAdTask(val controller: RequestController, val kind: Int) : Callable<Any?> {
    override fun call(): Any? = controller.takeCachedAd()
}
