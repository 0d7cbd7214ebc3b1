// Stand-in for Google Mobile Ads' AppOpenAd: a unit listed in the system property "ads.nofill" answers no fill, any other fills; see FullScreenContentAd.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentAd;

public final class AppOpenAd extends FullScreenContentAd {

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }

    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        answer(adUnitId, request, new AppOpenAd(), callback);
    }

    public void show(Activity activity) {
        present(activity, null);
    }
}
