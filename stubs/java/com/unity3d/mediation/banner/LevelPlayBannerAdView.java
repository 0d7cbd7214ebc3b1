// Stand-in for LevelPlay's LevelPlayBannerAdView: an ad unit listed in the system property "ads.nofill" answers no fill, any other fills; on screen it is displayed and records an impression, a tap is a click.
package com.unity3d.mediation.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

import adnetwork.AdServer;

public class LevelPlayBannerAdView extends FrameLayout {

    private final String adUnitId;
    private LevelPlayBannerAdViewListener listener;
    private LevelPlayAdInfo adInfo;
    private boolean destroyed;

    public LevelPlayBannerAdView(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
        setOnClickListener(v -> {
            if (adInfo != null && listener != null) listener.onAdClicked(adInfo);
        });
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdServer.post(() -> {
            if (destroyed || listener == null) return;
            if (!AdServer.fills(adUnitId)) {
                listener.onAdLoadFailed(new LevelPlayAdError(509, "No fill"));
                return;
            }
            LevelPlayAdInfo info = new LevelPlayAdInfo(adUnitId);
            adInfo = info;
            listener.onAdLoaded(info);
            AdServer.whenSeen(this, () -> {
                if (destroyed || listener == null) return;
                listener.onAdDisplayed(info);
                info.reportImpression();
            });
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
