// Stand-in for Vungle's full-screen ads: play puts up a plain ad screen on the activity with the bid markup it loaded (start, impression, click; the reward of a rewarded ad and the end on close); an ad plays once.
package com.vungle.ads;

import android.app.Activity;
import android.content.Context;

import adnetwork.AdServer;

public abstract class BaseFullscreenAd extends BaseAd {

    protected BaseFullscreenAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void play(Context context) {
        if (!loaded || !(context instanceof Activity)) {
            AdServer.post(() -> {
                if (adListener != null) adListener.onAdFailedToPlay(this, new VungleError(VungleError.AD_NOT_LOADED, "Ad is not loaded"));
            });
            return;
        }
        loaded = false;
        AdServer.showScreen((Activity) context, adMarkup != null ? adMarkup : "Ad", () -> {
            if (adListener == null) return;
            adListener.onAdStart(this);
            adListener.onAdImpression(this);
        }, () -> {
            if (adListener != null) adListener.onAdClicked(this);
        }, () -> {
            if (this instanceof RewardedAd && adListener instanceof RewardedAdListener)
                ((RewardedAdListener) adListener).onAdRewarded(this);
            if (adListener != null) adListener.onAdEnd(this);
        });
    }
}
