// Stand-in for LevelPlay's LevelPlayRewardedAd: an ad unit listed in the system property "ads.nofill" answers no fill, any other fills; ready, shown, show-failed and closed go through melvelix.MelveLixRewardedAdNotifier; show puts up a plain ad screen (displayed, impression, click; the reward comes on close).
package com.unity3d.mediation.rewarded;

import android.app.Activity;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

import adnetwork.AdServer;
import melvelix.MelveLixRewardedAdNotifier;

public final class LevelPlayRewardedAd {

    public static final class Config {

        public static Config empty() {
            return new Config();
        }

        public static final class Builder {

            /**
             * The bid floor is dropped here, while the SDK's builder keeps it in the config it
             * builds.
             */
            public Builder setBidFloor(double bidFloor) {
                return this;
            }

            public Config build() {
                return new Config();
            }
        }
    }

    private final String adUnitId;
    private LevelPlayRewardedAdListener listener;
    private LevelPlayAdInfo adInfo;

    /**
     * The config is ignored here, so no bid floor reaches the load.
     */
    public LevelPlayRewardedAd(String adUnitId, Config config) {
        this.adUnitId = adUnitId;
    }

    public void setListener(LevelPlayRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdServer.post(() -> {
            if (!AdServer.fills(adUnitId)) {
                listener.onAdLoadFailed(new LevelPlayAdError(509, "No fill"));
                return;
            }
            adInfo = new LevelPlayAdInfo(adUnitId);
            MelveLixRewardedAdNotifier.notifyAdReady(listener, adInfo);
        });
    }

    public boolean isAdReady() {
        return adInfo != null;
    }

    public void showAd(Activity activity) {
        LevelPlayAdInfo info = adInfo;
        adInfo = null;
        if (info == null) {
            AdServer.post(() -> MelveLixRewardedAdNotifier.notifyAdShowFailed(listener, new LevelPlayAdError(509, "No ad to show"), new LevelPlayAdInfo(adUnitId)));
            return;
        }
        AdServer.showScreen(activity, "Ad", () -> {
            MelveLixRewardedAdNotifier.notifyAdShown(listener, info);
            info.reportImpression();
        }, () -> listener.onAdClicked(info), () -> {
            listener.onAdRewarded(new LevelPlayReward(), info);
            MelveLixRewardedAdNotifier.notifyAdClosed(listener, info);
        });
    }
}
