// Stand-in for InMobi's InMobiInterstitial: a placement listed in the system property "ads.nofill" answers no fill, any other fills (load, or preload then load); show starts the ad activity with a plain ad screen (displayed, impression, click; rewards and dismissal on close).
package com.inmobi.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;
import java.util.Map;

import adnetwork.AdServer;

public final class InMobiInterstitial {

    private final Context context;
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private AdMetaInfo fetched;
    private boolean ready;

    private final PreloadManager preloadManager = new PreloadManager() {
        @Override public void preload() {
            AdServer.post(() -> {
                if (!AdServer.fills(placementId)) {
                    listener.onAdFetchFailed(InMobiInterstitial.this, InMobiBanner.noFill());
                    return;
                }
                fetched = new AdMetaInfo();
                listener.onAdFetchSuccessful(InMobiInterstitial.this, fetched);
            });
        }

        @Override public void load() {
            AdServer.post(() -> {
                if (fetched == null) {
                    listener.onAdLoadFailed(InMobiInterstitial.this, InMobiBanner.noFill());
                    return;
                }
                ready = true;
                listener.onAdLoadSucceeded(InMobiInterstitial.this, fetched);
            });
        }
    };

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Extras are dropped, while InMobi sends them with the ad request.
     */
    public void setExtras(Map<String, String> extras) {}

    public PreloadManager getPreloadManager() {
        return preloadManager;
    }

    public void load() {
        AdServer.post(() -> {
            if (!AdServer.fills(placementId)) {
                listener.onAdLoadFailed(this, InMobiBanner.noFill());
                return;
            }
            fetched = new AdMetaInfo();
            listener.onAdFetchSuccessful(this, fetched);
            ready = true;
            listener.onAdLoadSucceeded(this, fetched);
        });
    }

    /**
     * Ignores the response and fetches anew, unlike InMobi, which loads the ad from the bid
     * response it is given.
     */
    public void load(byte[] response) {
        load();
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            AdServer.post(() -> listener.onAdDisplayFailed(this));
            return;
        }
        ready = false;
        InMobiAdActivity.showing = this;
        context.startActivity(new Intent(context, InMobiAdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    void present(Activity activity) {
        Map<Object, Object> params = new HashMap<>();
        AdServer.showScreen(activity, "Ad", () -> {
            listener.onAdDisplayed(this, fetched);
            listener.onAdImpression(this);
        }, () -> listener.onAdClicked(this, params), () -> {
            // Rewards arrive as an empty map on every close, while InMobi unlocks rewards only for
            // rewarded placements.
            listener.onRewardsUnlocked(this, params);
            listener.onAdDismissed(this);
            activity.finish();
        });
    }
}
