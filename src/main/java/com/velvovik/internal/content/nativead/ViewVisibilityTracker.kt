/*
 * Polls a view on the ads handler every 250 ms and, once the view has stayed visible on screen for
 * a total of 1000 ms, calls onViewVisible on the native ad one time and stops polling. Any check
 * that finds the view hidden resets the count to zero.
 */
package com.velvovik.internal.content.nativead

import android.graphics.Rect
import android.view.View
import com.velvovik.mediation.NativeAd
import com.velvovik.sdk.base.AdsThreadPool
import java.lang.ref.WeakReference

/**
 * Notifies the ad content once the view has stayed visible for a second.
 */
internal class ViewVisibilityTracker(
    view: View,
    adContent: NativeAd
) : Runnable {

    /**
     * Both references are weak, so the tracker does not keep the view or the ad alive; once the
     * view is collected, run returns without posting again and polling stops.
     */
    private val viewRef = WeakReference(view)
    private val contentRef = WeakReference(adContent)
    private var visibleTimeMillis = 0L
    private var lastCheckMillis = 0L

    override fun run() {
        val view = viewRef.get() ?: return
        val r = Rect()
        val visible = view.getGlobalVisibleRect(r) && r.width() > 0 && r.height() > 0

        val now = System.currentTimeMillis()
        if (visible) {
            // The first visible check has no earlier timestamp, so it counts a nominal 250 ms;
            // checks at 0, 250, 500 and 750 ms add up to 1000 and fire on the fourth.
            visibleTimeMillis += if (lastCheckMillis != 0L) now - lastCheckMillis else 250
            if (visibleTimeMillis >= 1000) {
                contentRef.get()?.onViewVisible(view)
                return
            }
        } else {
            visibleTimeMillis = 0
        }

        lastCheckMillis = now
        AdsThreadPool.handler.postDelayed(this, 250L)
    }

    init {
        AdsThreadPool.handler.post(this)
    }
}
