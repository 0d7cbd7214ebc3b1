// Stand-in for the DT Exchange SDK's ad event listeners (banner view, full screen, rewarded).
package com.fyber.inneractive.sdk.external

interface InneractiveAdViewEventsListenerWithImpressionData {
    fun onAdImpression(spot: InneractiveAdSpot?)
    fun onAdImpression(spot: InneractiveAdSpot?, impressionData: ImpressionData)
    fun onAdClicked(spot: InneractiveAdSpot?)
    fun onAdWillCloseInternalBrowser(spot: InneractiveAdSpot?)
    fun onAdWillOpenExternalApp(spot: InneractiveAdSpot?)
    fun onAdEnteredErrorState(spot: InneractiveAdSpot?, error: InneractiveUnitController.AdDisplayError?)
    fun onAdExpanded(spot: InneractiveAdSpot?)
    fun onAdResized(spot: InneractiveAdSpot?)
    fun onAdCollapsed(spot: InneractiveAdSpot?)
}

interface InneractiveFullscreenAdEventsListenerWithImpressionData {
    fun onAdImpression(spot: InneractiveAdSpot?)
    fun onAdImpression(spot: InneractiveAdSpot?, impressionData: ImpressionData)
    fun onAdClicked(spot: InneractiveAdSpot?)
    fun onAdWillCloseInternalBrowser(spot: InneractiveAdSpot?)
    fun onAdWillOpenExternalApp(spot: InneractiveAdSpot?)
    fun onAdEnteredErrorState(spot: InneractiveAdSpot?, error: InneractiveUnitController.AdDisplayError?)
    fun onAdDismissed(spot: InneractiveAdSpot?)
}

interface InneractiveFullScreenAdRewardedListener {
    fun onAdRewarded(spot: InneractiveAdSpot?)
}
