// Stand-in for the IronSource ads SDK's BannerAdRequest: a context, an instance id and the bid's ad markup.
package com.unity3d.ironsourceads.banner;

import android.content.Context;

public final class BannerAdRequest {

    final Context context;
    final String instanceId;

    /**
     * The ad markup is dropped in this stub, so fill depends only on the instance id.
     */
    public BannerAdRequest(Context context, String instanceId, String adm) {
        this.context = context;
        this.instanceId = instanceId;
    }
}
