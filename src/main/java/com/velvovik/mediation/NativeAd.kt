package com.velvovik.mediation

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.velvovik.mediation.api.AdContentListener
import com.velvovik.mediation.core.MediationAd
import com.velvovik.sdk.nativead.NativeAdView

/**
 * A native ad: its assets, and the calls that bind it to and unbind it from a view.
 */
abstract class NativeAd : MediationAd {
    @JvmField var headline: String? = null
    @JvmField var body: String? = null
    @JvmField var callToAction: String? = null
    @JvmField var advertiser: String? = null
    @JvmField var store: String? = null
    @JvmField var price: String? = null
    @JvmField var adLabel: String? = null
    @JvmField var reviewCount: String? = null
    @JvmField var icon: Drawable? = null
    @JvmField var iconUri: Uri? = null
    @JvmField var starRating: Double? = null

    private var contentListener: AdContentListener? = null

    override fun getListener(): AdContentListener? = contentListener

    override fun setListener(listener: AdContentListener?) {
        contentListener = listener
    }

    open fun createAdChoicesView(context: Context): View? = null

    open fun createMediaView(context: Context): View? = null

    abstract fun registerView(adView: NativeAdView, container: ViewGroup, assets: NativeAdView, listener: AdContentListener)

    open fun unregisterView(adView: NativeAdView, container: ViewGroup, assets: NativeAdView) {}

    open fun onViewVisible(view: View) {}
}
