// Stand-in for the IronSource ads SDK's InterstitialAd: show puts up a plain ad screen (shown, click, close); an ad shows once.
package com.unity3d.ironsourceads.interstitial;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.unity3d.ironsourceads.AdInfo;

import adnetwork.AdServer;

public final class InterstitialAd {

    private final AdInfo adInfo;
    private InterstitialAdListener listener;
    private boolean readyToShow = true;

    InterstitialAd(String instanceId) {
        adInfo = new AdInfo(instanceId);
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public boolean isReadyToShow() {
        return readyToShow;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        if (!readyToShow) {
            AdServer.post(() -> {
                if (listener != null) listener.onInterstitialAdFailedToShow(this, new IronSourceError(520, "Ad is not ready"));
            });
            return;
        }
        readyToShow = false;
        AdServer.showScreen(activity, "Ad", () -> {
            if (listener != null) listener.onInterstitialAdShown(this);
        }, () -> {
            if (listener != null) listener.onInterstitialAdClicked(this);
        }, () -> {
            if (listener != null) listener.onInterstitialAdDismissed(this);
        });
    }

    public void destroy() {
        readyToShow = false;
        listener = null;
    }
}
