package com.velvovik.mediation

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.velvovik.internal.services.Services
import com.velvovik.mediation.api.AdContentListener
import com.velvovik.mediation.core.AdapterBase
import com.velvovik.sdk.base.AdsThreadPool
import com.velvovik.sdk.nativead.NativeAdView

/**
 * A native ad: its assets, and the calls that bind it to and unbind it from a view. A tap on a
 * registered view goes to onClick; the impression is recorded once the view has been seen.
 * The assets have the other names the network adapters use (title, description, rating, ...).
 */
abstract class NativeAd() : AdapterBase(), View.OnClickListener {

    constructor(sourceType: Int, unitId: String) : this() {
        setSourceType(sourceType)
        setUnitId(unitId)
    }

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
    @JvmField var mainImage: Drawable? = null
    @JvmField var mainImageUri: Uri? = null
    @JvmField var mediaAspectRatio = 0f
    @JvmField var hasVideo = false
    @JvmField var mediaHeight = 0
    @JvmField var mediaDuration = 0
    @JvmField var downloadableMedia = true
    @JvmField var adChoicesView: View? = null

    /**
     * Each alias shares one field with its counterpart, so setting either one sets both.
     */
    var title: String?
        get() = headline
        set(value) { headline = value }
    var description: String?
        get() = body
        set(value) { body = value }
    var rating: Double?
        get() = starRating
        set(value) { starRating = value }
    override fun getLabel(): String? = adLabel

    override fun setLabel(label: String?) {
        adLabel = label
    }

    /**
     * provider is the ad label, not the advertiser.
     */
    var provider: String?
        get() = adLabel
        set(value) { adLabel = value }
    var priceInfo: String?
        get() = price
        set(value) { price = value }
    var iconImage: Drawable?
        get() = icon
        set(value) { icon = value }
    var aspectRatio: Float
        get() = mediaAspectRatio
        set(value) { mediaAspectRatio = value }

    /** An invalid ad (destroyed, or released by its network) is not rendered. */
    open fun isAdInvalid(): Boolean = isDestroyed

    /**
     * Expired exactly when invalid, so override isAdInvalid rather than this method.
     */
    override fun isExpired(): Boolean = isAdInvalid()

    /**
     * createAdChoicesView calls createOptionsView, which calls createFallbackLayout, which returns
     * null unless it is overridden.
     */
    fun createAdChoicesView(context: Context): View? = createOptionsView(context)

    open fun createOptionsView(context: Context): View? = createFallbackLayout(context)

    open fun createFallbackLayout(context: Context): View? = null

    /** Without a media view of its network, the main image is the media. */
    open fun createMediaView(context: Context): View {
        val image = ImageView(context)
        image.setImageDrawable(mainImage)
        val uri = mainImageUri
        // The URI is used only when no drawable was set. The view is returned at once and filled
        // later by the posted load.
        if (mainImage == null && uri != null) AdsThreadPool.post(0) { Services.loadImage(uri, image) }
        return image
    }

    abstract fun registerView(view: ViewGroup, container: FrameLayout, assets: NativeAdView, listener: AdContentListener)

    open fun unregisterView(group: ViewGroup, container: FrameLayout, assets: NativeAdView) {}

    fun registerClickableViews(views: List<View>) {
        // Replaces any click listener these views had. Taps then reach onClick, which does nothing
        // unless it is overridden.
        for (view in views) view.setOnClickListener(this)
    }

    /**
     * Registering a view again just sets the same listener again.
     */
    fun updateClickableViews(views: List<View>) = registerClickableViews(views)

    fun setContentListener(listener: AdContentListener?) = setListener(listener)

    override fun onClick(view: View) {}

    fun onViewVisible(view: View) {
        // Every call reports an impression; nothing here limits it to once.
        listener?.onImpression(this)
    }
}
