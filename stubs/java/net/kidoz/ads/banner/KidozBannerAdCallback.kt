// Stand-in for the Kidoz SDK's banner callback.
package net.kidoz.ads.banner

import net.kidoz.sdk.KidozError

interface KidozBannerAdCallback {
    fun onAdLoaded()
    fun onAdFailedToLoad(error: KidozError)
    fun onAdShown()
    fun onAdFailedToShow(error: KidozError)
    fun onAdImpression()
    fun onAdClosed()
}
