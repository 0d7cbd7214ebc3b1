// Stand-in for the IronSource ads SDK's BannerAdLoader: an instance id listed in the system property "ads.nofill" answers no fill, any other fills with a banner view.
package com.unity3d.ironsourceads.banner;

import com.ironsource.mediationsdk.logger.IronSourceError;

import adnetwork.AdServer;

public final class BannerAdLoader {

    private BannerAdLoader() {}

    public static void loadAd(BannerAdRequest request, BannerAdLoaderListener listener) {
        AdServer.post(() -> {
            if (AdServer.fills(request.instanceId)) listener.onBannerAdLoaded(new BannerAdView(request.context, request.instanceId));
            else listener.onBannerAdLoadFailed(new IronSourceError(IronSourceError.NO_FILL, "No ads to show"));
        });
    }
}
