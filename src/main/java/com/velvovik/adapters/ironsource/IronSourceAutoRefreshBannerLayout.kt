/*
 * An IronSourceBannerLayout built from the context service. It takes its activity from the
 * service's current activity. Copies keep the same banner size and placement name. When the flag
 * is set, the layout reports itself as not visible.
 */
package com.velvovik.adapters.ironsource

import android.app.Activity
import android.graphics.Point
import android.graphics.Rect
import appcontext.ContextServiceImpl
import com.velvovik.mediation.ContextService
import com.ironsource.mediationsdk.IronSourceBannerLayout

class IronSourceAutoRefreshBannerLayout(private val contextService: ContextService) :
    IronSourceBannerLayout((contextService as ContextServiceImpl).context) {

    /**
     * When true, getGlobalVisibleRect returns false regardless of the real on-screen position.
     */
    var flagToDisableAutoRefreshByISMediation = false

    /**
     * Builds a new layout of this same class, so the copy keeps the activity lookup and the
     * visibility override.
     */
    override fun b(): IronSourceBannerLayout {
        val copy = IronSourceAutoRefreshBannerLayout(contextService)
        copy.setBannerSize(size)
        copy.placementName = placementName
        return copy
    }

    override fun getActivity(): Activity? {
        return (contextService as ContextServiceImpl).currentActivity
    }

    override fun getGlobalVisibleRect(r: Rect?, globalOffset: Point?): Boolean {
        if (flagToDisableAutoRefreshByISMediation) return false
        return super.getGlobalVisibleRect(r, globalOffset)
    }
}
