/*
 * Gives the native ad view two more names; both refer to the same class.
 */
package com.velvovik.sdk.nativead

typealias NativeAssets = NativeAdView
typealias NativeAssetsView = NativeAdView
