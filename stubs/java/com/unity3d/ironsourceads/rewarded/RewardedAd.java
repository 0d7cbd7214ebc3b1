// Stand-in for the IronSource ads SDK's RewardedAd: show puts up a plain ad screen (shown, click; the reward comes on close); an ad shows once.
package com.unity3d.ironsourceads.rewarded;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.unity3d.ironsourceads.AdInfo;

import adnetwork.AdServer;

public final class RewardedAd {

    private final AdInfo adInfo;
    private RewardedAdListener listener;
    private boolean readyToShow = true;

    RewardedAd(String instanceId) {
        adInfo = new AdInfo(instanceId);
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public boolean isReadyToShow() {
        return readyToShow;
    }

    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        if (!readyToShow) {
            AdServer.post(() -> {
                if (listener != null) listener.onRewardedAdFailedToShow(this, new IronSourceError(520, "Ad is not ready"));
            });
            return;
        }
        readyToShow = false;
        AdServer.showScreen(activity, "Ad", () -> {
            if (listener != null) listener.onRewardedAdShown(this);
        }, () -> {
            if (listener != null) listener.onRewardedAdClicked(this);
        }, () -> {
            if (listener == null) return;
            listener.onUserEarnedReward(this);
            listener.onRewardedAdDismissed(this);
        });
    }

    public void destroy() {
        readyToShow = false;
        listener = null;
    }
}
