// Stand-in for the IronSource ads SDK's BannerAdViewListener.
package com.unity3d.ironsourceads.banner;

public interface BannerAdViewListener {

    void onBannerAdShown(BannerAdView bannerAdView);

    void onBannerAdClicked(BannerAdView bannerAdView);
}
