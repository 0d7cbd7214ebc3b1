// Stand-in for Google Mobile Ads' MobileAds: initialization completes at once (on the main thread).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import adnetwork.AdServer;

public final class MobileAds {

    private MobileAds() {}

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Passes a null status here; the SDK passes an initialization status object.
        AdServer.post(() -> listener.onInitializationComplete(null));
    }
}
