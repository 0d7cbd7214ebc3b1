// Stand-in for the IronSource ads SDK's BannerAdView: on screen it is shown, a tap is a click.
package com.unity3d.ironsourceads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.unity3d.ironsourceads.AdInfo;

import adnetwork.AdServer;

public final class BannerAdView extends FrameLayout {

    private final AdInfo adInfo;
    private BannerAdViewListener listener;

    BannerAdView(Context context, String instanceId) {
        super(context);
        adInfo = new AdInfo(instanceId);
        setOnClickListener(v -> {
            if (listener != null) listener.onBannerAdClicked(this);
        });
        AdServer.whenSeen(this, () -> {
            if (listener != null) listener.onBannerAdShown(this);
        });
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setListener(BannerAdViewListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }
}
