// Stand-in for Google Mobile Ads' QueryInfo: the signal string for bidding.
package com.google.android.gms.ads.query;

public final class QueryInfo {

    private final String query;

    public QueryInfo(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
