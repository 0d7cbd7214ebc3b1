// Stand-in for the IronSource ads SDK's AdInfo: the instance and the id of a loaded ad.
package com.unity3d.ironsourceads;

import java.util.UUID;

public final class AdInfo {

    private final String instanceId;
    private final String adId = UUID.randomUUID().toString();

    public AdInfo(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getAdId() {
        return adId;
    }
}
