// Stand-in for LevelPlay's LevelPlayReward: the reward of a rewarded ad.
package com.unity3d.mediation.rewarded;

public final class LevelPlayReward {
}
