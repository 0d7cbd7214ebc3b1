// Stand-in for LevelPlay's LevelPlayInterstitialAd: an ad unit listed in the system property "ads.nofill" answers no fill, any other fills; show puts up a plain ad screen (displayed, impression, click, close).
package com.unity3d.mediation.interstitial;

import android.app.Activity;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

import adnetwork.AdServer;

public final class LevelPlayInterstitialAd {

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
    private LevelPlayInterstitialAdListener listener;
    private LevelPlayAdInfo adInfo;

    /**
     * The config is ignored here, so no bid floor reaches the load.
     */
    public LevelPlayInterstitialAd(String adUnitId, Config config) {
        this.adUnitId = adUnitId;
    }

    public void setListener(LevelPlayInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdServer.post(() -> {
            if (!AdServer.fills(adUnitId)) {
                listener.onAdLoadFailed(new LevelPlayAdError(509, "No fill"));
                return;
            }
            adInfo = new LevelPlayAdInfo(adUnitId);
            listener.onAdLoaded(adInfo);
        });
    }

    public boolean isAdReady() {
        return adInfo != null;
    }

    public void showAd(Activity activity) {
        LevelPlayAdInfo info = adInfo;
        adInfo = null;
        if (info == null) {
            AdServer.post(() -> listener.onAdDisplayFailed(new LevelPlayAdError(509, "No ad to show"), null));
            return;
        }
        AdServer.showScreen(activity, "Ad", () -> {
            listener.onAdDisplayed(info);
            info.reportImpression();
        }, () -> listener.onAdClicked(info), () -> listener.onAdClosed(info));
    }
}
