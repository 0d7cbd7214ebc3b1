// Stand-in for the Kidoz SDK's interstitial callback.
package net.kidoz.ads.fullscreen.interstial

import net.kidoz.sdk.KidozError

interface KidozInterstitialAdCallback {
    fun onAdLoaded(ad: KidozInterstitialAd)
    fun onAdFailedToLoad(error: KidozError)
    fun onAdShown(ad: KidozInterstitialAd)
    fun onAdFailedToShow(ad: KidozInterstitialAd, error: KidozError)
    fun onAdImpression(ad: KidozInterstitialAd)
    fun onAdClosed(ad: KidozInterstitialAd)
}
