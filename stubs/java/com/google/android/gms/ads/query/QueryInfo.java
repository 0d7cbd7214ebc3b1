// Stand-in for Google Mobile Ads' QueryInfo: the signal string for bidding, a fresh id for each generation; a format listed in the system property "ads.nofill" (adnetwork.AdServer) fails to generate.
package com.google.android.gms.ads.query;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

import java.util.UUID;

import adnetwork.AdServer;

public final class QueryInfo {

    private final String query;

    public QueryInfo(String query) {
        this.query = query;
    }

    /**
     * The request is ignored here; the SDK builds the signal from it.
     */
    public static void generate(Context context, AdFormat format, AdRequest request, QueryInfoGenerationCallback callback) {
        AdServer.post(() -> {
            if (AdServer.fills(format)) callback.onSuccess(new QueryInfo(format + ":" + UUID.randomUUID()));
            else callback.onFailure("No query info for " + format);
        });
    }

    public String getQuery() {
        return query;
    }
}
