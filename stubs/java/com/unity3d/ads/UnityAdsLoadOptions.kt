// Stand-in for the Unity Ads SDK's load options: bid markup and object id.
package com.unity3d.ads

class UnityAdsLoadOptions {
    var adMarkup: String? = null
    var objectId: String? = null
}
