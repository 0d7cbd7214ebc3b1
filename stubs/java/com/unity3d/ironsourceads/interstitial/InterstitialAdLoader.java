// Stand-in for the IronSource ads SDK's InterstitialAdLoader: an instance id listed in the system property "ads.nofill" answers no fill, any other fills.
package com.unity3d.ironsourceads.interstitial;

import com.ironsource.mediationsdk.logger.IronSourceError;

import adnetwork.AdServer;

public final class InterstitialAdLoader {

    private InterstitialAdLoader() {}

    public static void loadAd(InterstitialAdRequest request, InterstitialAdLoaderListener listener) {
        AdServer.post(() -> {
            if (AdServer.fills(request.instanceId)) listener.onInterstitialAdLoaded(new InterstitialAd(request.instanceId));
            else listener.onInterstitialAdLoadFailed(new IronSourceError(IronSourceError.NO_FILL, "No ads to show"));
        });
    }
}
