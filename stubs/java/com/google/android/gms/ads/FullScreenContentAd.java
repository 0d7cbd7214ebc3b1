// Stand-in for Google Mobile Ads' full-screen ads (app open, interstitial, rewarded), their common part: a unit listed in the system property "ads.nofill" answers no fill, one in "ads.timeout" never answers, any other fills; show puts up a plain ad screen with the ad string its request carried (shown, impression, click, close).
package com.google.android.gms.ads;

import android.app.Activity;

import com.google.android.gms.ads.rewarded.RewardItem;

import adnetwork.AdServer;

public abstract class FullScreenContentAd {

    private final ResponseInfo responseInfo = new ResponseInfo();
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean immersiveMode;
    private boolean shown;
    String adString;

    protected static <T extends FullScreenContentAd> void answer(String adUnitId, AdRequest request, T ad, AdLoadCallback<T> callback) {
        ad.adString = request.adString;
        if (AdServer.answers(adUnitId)) AdServer.post(() -> {
            if (AdServer.fills(adUnitId)) callback.onAdLoaded(ad);
            else callback.onAdFailedToLoad(new LoadAdError(3, "No fill."));
        });
    }

    protected void present(Activity activity, OnUserEarnedRewardListener rewardListener) {
        if (shown) {
            AdServer.post(() -> {
                if (fullScreenContentCallback != null)
                    fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
            });
            return;
        }
        shown = true;
        AdServer.showScreen(activity, adString != null ? adString : "Ad", () -> {
            if (fullScreenContentCallback == null) return;
            fullScreenContentCallback.onAdShowedFullScreenContent();
            fullScreenContentCallback.onAdImpression();
        }, () -> {
            if (fullScreenContentCallback != null) fullScreenContentCallback.onAdClicked();
        }, () -> {
            // Every close pays the reward just before the dismiss callback, whereas Google Mobile
            // Ads pays only when the user earns it.
            if (rewardListener != null) rewardListener.onUserEarnedReward(new RewardItem() {});
            if (fullScreenContentCallback != null) fullScreenContentCallback.onAdDismissedFullScreenContent();
        });
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    /**
     * This listener is only stored and never called, unlike Google Mobile Ads, which reports paid
     * impressions to it.
     */
    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    public boolean isImmersiveMode() {
        return immersiveMode;
    }

    public void setImmersiveMode(boolean immersiveMode) {
        this.immersiveMode = immersiveMode;
    }
}
