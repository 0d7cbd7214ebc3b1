// Stand-in for InMobi's InMobiNative: a placement listed in the system property "ads.nofill" answers no fill, any other fills with a native ad whose title is the placement id; it reports the impression and clicks the app reports to it.
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.inmobi.ads.listeners.NativeAdEventListener;

import org.json.JSONObject;

import adnetwork.AdServer;

public final class InMobiNative {

    private final long placementId;
    private NativeAdEventListener listener;
    private boolean ready;
    private boolean impressed;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        AdServer.post(() -> {
            if (listener == null) return;
            if (!AdServer.fills(placementId)) {
                listener.onAdLoadFailed(this, InMobiBanner.noFill());
                return;
            }
            ready = true;
            listener.onAdLoadSucceeded(this, new AdMetaInfo());
        });
    }

    public boolean isReady() {
        return ready;
    }

    public String getAdTitle() {
        return String.valueOf(placementId);
    }

    public String getAdDescription() {
        return null;
    }

    public String getAdCtaText() {
        return null;
    }

    public String getAdIconUrl() {
        return null;
    }

    public float getAdRating() {
        return 0f;
    }

    public Boolean isVideo() {
        return false;
    }

    public JSONObject getCustomAdContent() {
        return null;
    }

    /**
     * Gives a blank View once loaded, where InMobi gives the ad's rendered primary view at that
     * width.
     */
    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        return ready ? new View(context) : null;
    }

    public void reportAdImpression() {
        if (impressed || listener == null) return;
        impressed = true;
        listener.onAdImpression(this);
    }

    /**
     * Reports the click but opens no landing page, unlike InMobi.
     */
    public void reportAdClickAndOpenLandingPage() {
        if (listener != null) listener.onAdClicked(this);
    }

    public void pause() {}

    public void resume() {}

    public void destroy() {
        ready = false;
        listener = null;
    }
}
