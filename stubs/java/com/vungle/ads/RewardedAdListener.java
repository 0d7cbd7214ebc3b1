// Stand-in for Vungle's RewardedAdListener.
package com.vungle.ads;

public interface RewardedAdListener extends BaseAdListener {

    void onAdRewarded(BaseAd baseAd);
}
