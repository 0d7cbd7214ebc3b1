// Stand-in for the IronSource ads SDK's RewardedAdLoader: an instance id listed in the system property "ads.nofill" answers no fill, any other fills.
package com.unity3d.ironsourceads.rewarded;

import com.ironsource.mediationsdk.logger.IronSourceError;

import adnetwork.AdServer;

public final class RewardedAdLoader {

    private RewardedAdLoader() {}

    public static void loadAd(RewardedAdRequest request, RewardedAdLoaderListener listener) {
        AdServer.post(() -> {
            if (AdServer.fills(request.instanceId)) listener.onRewardedAdLoaded(new RewardedAd(request.instanceId));
            else listener.onRewardedAdLoadFailed(new IronSourceError(IronSourceError.NO_FILL, "No ads to show"));
        });
    }
}
