// Stand-in for InMobi's InMobiSdk: initialization with an account id completes on the main thread; an empty account id fails.
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

import adnetwork.AdServer;

public final class InMobiSdk {

    private InMobiSdk() {}

    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        AdServer.post(() -> listener.onInitializationComplete(
                accountId == null || accountId.isEmpty() ? new Error("Account id is not valid") : null));
    }
}
