// Stand-in for the Unity Ads SDK's banner size (dp).
package com.unity3d.services.banners

class UnityBannerSize(val width: Int, val height: Int) {
    companion object {
        @JvmStatic
        fun getStandard() = UnityBannerSize(320, 50)

        @JvmStatic
        fun getLeaderboard() = UnityBannerSize(728, 90)
    }
}
