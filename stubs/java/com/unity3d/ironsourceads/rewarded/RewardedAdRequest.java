// Stand-in for the IronSource ads SDK's RewardedAdRequest: an instance id and the bid's ad markup.
package com.unity3d.ironsourceads.rewarded;

public final class RewardedAdRequest {

    final String instanceId;

    /**
     * The ad markup is dropped in this stub, so fill depends only on the instance id.
     */
    public RewardedAdRequest(String instanceId, String adm) {
        this.instanceId = instanceId;
    }
}
