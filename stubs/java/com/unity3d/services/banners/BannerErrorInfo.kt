// Stand-in for the Unity Ads SDK's banner load error: its message and code.
package com.unity3d.services.banners

class BannerErrorInfo(val errorMessage: String?, val errorCode: BannerErrorCode)

enum class BannerErrorCode { NO_FILL }
