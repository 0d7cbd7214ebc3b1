/*
 * Holds the asset views an app places inside a native ad layout, and a renderer that tracks the
 * impression when the view attaches to a window. Every asset slot starts null. On each read,
 * clickableViews builds a new list from the slots that are set, leaving out price, ad label,
 * review count, star rating and the choices view. The media view carries the scale type for
 * images, and the rating view copies its value into the content description.
 */
package com.velvovik.sdk.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velvovik.internal.content.nativead.NativeAdRenderer

/**
 * The view a native ad is bound to: the asset views the app lays out, and the renderer that binds
 * them.
 */
open class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var headlineView: TextView? = null
    var bodyView: TextView? = null
    var callToActionView: TextView? = null
    var advertiserView: TextView? = null
    var storeView: TextView? = null
    var priceView: TextView? = null
    var adLabelView: TextView? = null
    var reviewCountView: TextView? = null
    var iconView: ImageView? = null
    var adChoicesView: CASChoicesView? = null
    var mediaView: CASMediaView? = null
    var starRatingView: View? = null

    val renderer = NativeAdRenderer(context)

    val clickableViews: MutableList<View>
        get() = listOfNotNull(headlineView, bodyView, callToActionView, advertiserView, storeView, iconView, mediaView).toMutableList()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        renderer.trackImpression(this)
    }
}

class CASChoicesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs)

class CASMediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var imageScaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_INSIDE
}

class RatingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var rating: Double = 0.0
        set(value) {
            field = value
            // With a rating of 4.5 the description reads Rating 4.5, so accessibility services
            // announce the value.
            contentDescription = "Rating $value"
        }
}
