package com.cleversolutions.ads.android

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.dispatch.AdListener
import com.velvovik.internal.content.banner.BannerAdContent

/**
 * The banner view of the SDK: it owns the banner content that loads and renders into it.
 */
open class CASBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Made with the view and given its attributes, so content exists before any setter runs.
     */
    @JvmField
    val content = BannerAdContent(context, this, attrs)

    fun setAutoloadEnabled(enabled: Boolean) = content.updateAutoReload(enabled)

    /**
     * A null listener clears the content's holder.
     */
    fun setAdListener(listener: AdListener?) {
        content.holder = listener
    }
}
