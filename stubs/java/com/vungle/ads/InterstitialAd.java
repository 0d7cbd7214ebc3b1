// Stand-in for Vungle's InterstitialAd (see BaseAd for the fill rule, BaseFullscreenAd for play).
package com.vungle.ads;

import android.content.Context;

public final class InterstitialAd extends BaseFullscreenAd {

    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }
}
