// Stand-in for the Unity Ads SDK's show options: the object id of the load.
package com.unity3d.ads

class UnityAdsShowOptions {
    var objectId: String? = null
}
