// Stand-in for InMobi's InMobiBanner: a placement listed in the system property "ads.nofill" answers no fill, any other fills (load, or preload then load); on screen it records an impression, a tap is a click until it is destroyed.
package com.inmobi.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.HashMap;
import java.util.Map;

import adnetwork.AdServer;

public final class InMobiBanner extends FrameLayout {

    public enum AnimationType { ANIMATION_OFF }

    private final long placementId;
    private BannerAdEventListener listener;
    private AdMetaInfo fetched;

    private final PreloadManager preloadManager = new PreloadManager() {
        @Override public void preload() {
            AdServer.post(() -> {
                if (!AdServer.fills(placementId)) {
                    listener.onAdFetchFailed(InMobiBanner.this, noFill());
                    return;
                }
                fetched = new AdMetaInfo();
                listener.onAdFetchSuccessful(InMobiBanner.this, fetched);
            });
        }

        @Override public void load() {
            AdServer.post(() -> {
                if (fetched == null) listener.onAdLoadFailed(InMobiBanner.this, noFill());
                else loaded(fetched);
            });
        }
    };

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
        setOnClickListener(v -> {
            if (fetched != null) listener.onAdClicked(this, new HashMap<>());
        });
    }

    static InMobiAdRequestStatus noFill() {
        return new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL, "No fill");
    }

    private void loaded(AdMetaInfo info) {
        listener.onAdLoadSucceeded(this, info);
        AdServer.whenSeen(this, () -> listener.onAdImpression(this));
    }

    public void setExtras(Map<String, String> extras) {}

    /**
     * Ignored, so this banner never refreshes, while InMobi banners refresh on their own unless
     * this turns it off.
     */
    public void setEnableAutoRefresh(boolean enabled) {}

    public void setAnimationType(AnimationType type) {}

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public PreloadManager getPreloadManager() {
        return preloadManager;
    }

    public void load() {
        AdServer.post(() -> {
            if (!AdServer.fills(placementId)) {
                listener.onAdLoadFailed(this, noFill());
                return;
            }
            fetched = new AdMetaInfo();
            listener.onAdFetchSuccessful(this, fetched);
            loaded(fetched);
        });
    }

    public void destroy() {
        fetched = null;
    }

    /**
     * The response bytes are ignored and a fresh fetch runs, unlike InMobi, which loads the ad
     * from the response it is given.
     */
    public void load(byte[] response) {
        load();
    }
}
