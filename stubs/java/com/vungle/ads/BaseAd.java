// Stand-in for Vungle's BaseAd: a placement listed in the system property "ads.nofill" answers no fill, any other fills; the ad keeps the bid markup it loads.
package com.vungle.ads;

import android.content.Context;

import java.util.UUID;

import adnetwork.AdServer;

public abstract class BaseAd {

    final Context context;
    final String placementId;
    private final String creativeId = UUID.randomUUID().toString();
    BaseAdListener adListener;
    boolean loaded;
    String adMarkup;

    protected BaseAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setAdListener(BaseAdListener adListener) {
        this.adListener = adListener;
    }

    public void load(String adMarkup) {
        this.adMarkup = adMarkup;
        AdServer.post(() -> {
            if (adListener == null) return;
            if (!AdServer.fills(placementId)) {
                adListener.onAdFailedToLoad(this, new VungleError(VungleError.NO_SERVE, "No ad available"));
                return;
            }
            loaded = true;
            adListener.onAdLoaded(this);
            onLoaded();
        });
    }

    void onLoaded() {}
}
