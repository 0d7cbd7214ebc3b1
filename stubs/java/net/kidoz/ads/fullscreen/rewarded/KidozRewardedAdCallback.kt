// Stand-in for the Kidoz SDK's rewarded ad callback.
package net.kidoz.ads.fullscreen.rewarded

import net.kidoz.sdk.KidozError

interface KidozRewardedAdCallback {
    fun onAdLoaded(ad: KidozRewardedAd)
    fun onAdFailedToLoad(error: KidozError)
    fun onAdShown(ad: KidozRewardedAd)
    fun onAdFailedToShow(ad: KidozRewardedAd, error: KidozError)
    fun onAdImpression(ad: KidozRewardedAd)
    fun onAdClosed(ad: KidozRewardedAd)
    fun onRewardReceived(ad: KidozRewardedAd)
}
