// Stand-in for the IronSource ads SDK's InterstitialAdRequest: an instance id and the bid's ad markup.
package com.unity3d.ironsourceads.interstitial;

public final class InterstitialAdRequest {

    final String instanceId;

    /**
     * The ad markup is dropped in this stub, so fill depends only on the instance id.
     */
    public InterstitialAdRequest(String instanceId, String adm) {
        this.instanceId = instanceId;
    }
}
