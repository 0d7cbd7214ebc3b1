// Stand-in for Vungle's VungleAds: initialization with an app id completes on the main thread (an empty id fails); placements take the fixed banner sizes (none is inline); a bid token is a fresh id, none for an app id listed in the system property "ads.nofill" (adnetwork.AdServer).
package com.vungle.ads;

import android.content.Context;

import java.util.UUID;

import adnetwork.AdServer;

public final class VungleAds {

    private static String appId;

    private VungleAds() {}

    public static void init(Context context, String appId, InitializationListener listener) {
        VungleAds.appId = appId;
        AdServer.post(() -> {
            if (appId == null || appId.isEmpty()) listener.onError(new VungleError(6, "App id is not valid"));
            else listener.onSuccess();
        });
    }

    /**
     * Vungle answers this per placement from the placement's settings.
     */
    public static boolean isInline(String placementId) {
        return false;
    }

    public static void getBiddingToken(Context context, BidTokenCallback callback) {
        AdServer.post(() -> {
            if (AdServer.fills(appId)) callback.onBidTokenCollected(UUID.randomUUID().toString());
            else callback.onBidTokenError("No bid token for app " + appId);
        });
    }
}
