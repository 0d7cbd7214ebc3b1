// Stand-in for a Google Mobile Ads internal (optimizer-named) helper: makes the platform's GetTopicsRequest builder.
package com.google.android.gms.internal.ads;

import android.adservices.topics.GetTopicsRequest;

public final class d_2 {

    private d_2() {
    }

    public static GetTopicsRequest.Builder c() {
        return new GetTopicsRequest.Builder();
    }
}
