// Stand-in for Vungle's VungleBannerView: a placement listed in the system property "ads.nofill" answers no fill, any other fills; on screen it starts and records an impression, a tap is a click.
package com.vungle.ads;

import android.content.Context;
import android.widget.FrameLayout;

import adnetwork.AdServer;

public final class VungleBannerView extends FrameLayout {

    private final BaseAd ad;
    private BannerAdListener adListener;

    /**
     * The size is ignored here. Vungle's banner view lays out at the given size.
     */
    public VungleBannerView(Context context, String placementId, VungleAdSize size) {
        super(context);
        ad = new BaseAd(context, placementId) {
            @Override void onLoaded() {
                AdServer.whenSeen(VungleBannerView.this, () -> {
                    if (adListener == null) return;
                    adListener.onAdStart(ad);
                    adListener.onAdImpression(ad);
                });
            }
        };
        setOnClickListener(v -> {
            if (ad.loaded && adListener != null) adListener.onAdClicked(ad);
        });
    }

    public BannerAdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(BannerAdListener adListener) {
        this.adListener = adListener;
        ad.setAdListener(adListener);
    }

    public void load(String adMarkup) {
        ad.load(adMarkup);
    }

    public void finishAd() {
        setAdListener(null);
        ad.loaded = false;
        removeAllViews();
    }
}
