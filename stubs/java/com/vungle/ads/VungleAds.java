// Stand-in for Vungle's VungleAds: placements take the fixed banner sizes (none is inline); a bid token is a fresh id.
package com.vungle.ads;

import android.content.Context;

import java.util.UUID;

import adnetwork.AdServer;

public final class VungleAds {

    private VungleAds() {}

    public static boolean isInline(String placementId) {
        return false;
    }

    public static void getBiddingToken(Context context, BidTokenCallback callback) {
        AdServer.post(() -> callback.onBidTokenCollected(UUID.randomUUID().toString()));
    }
}
