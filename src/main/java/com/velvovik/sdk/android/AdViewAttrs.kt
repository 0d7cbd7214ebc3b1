package com.velvovik.sdk.android

import com.midatia.songs.player.R

/** The attributes an ad view reads from its layout: index 0 is the banner size type. */
object AdViewAttrs {
    @JvmField
    val styleable = intArrayOf(R.attr.casBannerSize)
}
