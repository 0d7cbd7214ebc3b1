/*
 * Runs one of several deferred actions chosen by kind, with six untyped slots that each branch
 * casts to its own types. Kind 0 finishes a source load: it applies the unit directly or reports
 * the error to the main adapter, then completes the sized request. Every other kind only casts the
 * slots and passes them on unchanged.
 */
package com.velvovik.internal.content

import android.content.Context
import android.os.Handler
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import com.velvovik.internal.main.MainAdAdapter
import com.velvovik.internal.mediation.AdSourceUnit
import com.velvovik.sdk.AdFormat
import com.ironsource.d8
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.vungle.ads.internal.ui.VungleWebClient
import com.vungle.ads.internal.ui.view.WebViewAPI
import errors.AdError
import hb.a0_2
import loader.SourceLoader

class InitRunnable(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val sixth: Any?,
    @JvmField val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val adSourceUnit = first as AdSourceUnit
                val originContext = second as SourceLoader
                val format = third as AdFormat
                val main = fourth as MainAdAdapter
                val error = fifth as AdError
                val sized = sixth as SizedRequest

                // Units whose network name starts with "Core" are applied to the loader and are
                // not reported as failures.
                if (adSourceUnit.networkName.startsWith("Core")) {
                    originContext.setSource(format, adSourceUnit)
                } else {
                    // Report the error to the main adapter's controller of this format
                    val mainContext = main.formatControllers[format.index]
                    if (mainContext != null) {
                        val adSourceType = adSourceUnit.adSource.id
                        // Source id 32 is never reported. Other ids notify the secondary units
                        // before the primary units.
                        if (adSourceType != 32) {
                            mainContext.notifyError(mainContext.secondaryUnits, adSourceType, error)
                            mainContext.notifyError(mainContext.primaryUnits, adSourceType, error)
                        }
                    }
                }
                // The request is completed in both branches, including when the main adapter has
                // no controller at format.index.
                sized.state = 3
                sized.complete(format)
            }
            1 -> com.ironsource.mediationsdk.l_2.b(
                first as IronSourceBannerLayout, second as View, third as ISBannerSize, fourth as Context,
                fifth as FrameLayout.LayoutParams, sixth as d8
            )
            else -> VungleWebClient.a(
                first as WebViewAPI.MraidDelegate, second as String, third as a0_2,
                fourth as Handler, fifth as VungleWebClient, sixth as WebView
            )
        }
    }
}
