/*
 * Carries one bridge action onto the UI thread as a Runnable. The integer code chooses which
 * static BaseUnityBridge invoke method runs for the bridge it holds.
 */
package com.cymevia.sdk.platforms;

public final class BridgeActionRunnable implements Runnable {

    /**
     * BaseUnityBridge passes 0 from showBannerAd, 1 from loadRewardedAd and 2 from
     * loadInterstitialAd.
     */
    public final int action;
    public final BaseUnityBridge bridge;

    public BridgeActionRunnable(BaseUnityBridge bridge, int action) {
        this.action = action;
        this.bridge = bridge;
    }

    @Override
    public final void run() {

        // 0: show banner, 1: load rewarded, anything else: load interstitial
        switch (this.action) {
            case 0:
                BaseUnityBridge.invokeShowBannerAd(this.bridge);
                break;
            case 1:
                BaseUnityBridge.invokeLoadRewardedAd(this.bridge);
                break;
            default:
                BaseUnityBridge.invokeLoadInterstitialAd(this.bridge);
        }
    }


}
