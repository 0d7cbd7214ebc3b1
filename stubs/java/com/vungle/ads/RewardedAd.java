// Stand-in for Vungle's RewardedAd (see BaseAd for the fill rule, BaseFullscreenAd for play).
package com.vungle.ads;

import android.content.Context;

public final class RewardedAd extends BaseFullscreenAd {

    public RewardedAd(Context context, String placementId) {
        super(context, placementId);
    }
}
