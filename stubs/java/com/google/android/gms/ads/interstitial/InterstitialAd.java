// Stand-in for Google Mobile Ads' InterstitialAd: a unit listed in the system property "ads.nofill" answers no fill, any other fills; see FullScreenContentAd.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentAd;

public final class InterstitialAd extends FullScreenContentAd {

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        answer(adUnitId, request, new InterstitialAd(), callback);
    }

    public void show(Activity activity) {
        present(activity, null);
    }
}
