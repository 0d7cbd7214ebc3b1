// Stand-in for Google Mobile Ads' RewardItem: the earned reward (its amount and type are not read).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
