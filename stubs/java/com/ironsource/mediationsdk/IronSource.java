// Stand-in for the IronSource SDK's entry point: an instance id (demand-only) or the app key given to init (the other loads) listed in the system property "ads.nofill" answers no fill, any other fills; shows put up a plain ad screen (opened, impression, click, close).
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ironsource.environment.ContextProvider;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.impression.LevelPlayImpressionData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import adnetwork.AdServer;

public final class IronSource {

    private static String appKey = "";
    private static final Set<String> readyInterstitials = new HashSet<>();
    private static final Set<String> readyRewardedVideos = new HashSet<>();
    private static final Map<String, ISDemandOnlyBannerLayout> demandOnlyBanners = new HashMap<>();
    private static ISDemandOnlyInterstitialListener demandOnlyInterstitialListener;
    private static ISDemandOnlyRewardedVideoListener demandOnlyRewardedVideoListener;
    private static LevelPlayInterstitialListener interstitialListener;
    private static LevelPlayRewardedVideoManualListener rewardedVideoListener;
    private static AdInfo interstitial;
    private static AdInfo rewardedVideo;

    private IronSource() {}

    public static void init(Context context, String appKey) {
        // Only keeps the app key for later fill checks and ignores the context, while IronSource's
        // init also starts the SDK.
        IronSource.appKey = appKey;
    }

    private static IronSourceError noFill() {
        return new IronSourceError(IronSourceError.NO_FILL, "No ads to show");
    }

    private static AdInfo adInfo(String instanceId) {
        // Every ad reports revenue 0 and the network "ironsource", where IronSource's AdInfo
        // carries the values of the auction that won.
        return new AdInfo(UUID.randomUUID().toString(), "ironsource", instanceId, 0.0, "BID");
    }

    private static void impression(AdInfo info) {
        LevelPlay.reportImpression(new LevelPlayImpressionData(info.getAuctionId(), info.getAdNetwork(), info.getRevenue()));
    }

    // Demand-only interstitials and rewarded videos, by instance id

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return readyInterstitials.contains(instanceId);
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        demandOnlyInterstitialListener = listener;
    }

    public static void loadISDemandOnlyInterstitial(Activity activity, String instanceId) {
        AdServer.post(() -> {
            if (!AdServer.fills(instanceId)) {
                demandOnlyInterstitialListener.onInterstitialAdLoadFailed(instanceId, noFill());
                return;
            }
            readyInterstitials.add(instanceId);
            demandOnlyInterstitialListener.onInterstitialAdReady(instanceId);
        });
    }

    public static void showISDemandOnlyInterstitial(String instanceId) {
        // Showing an instance that is not ready does nothing here, while IronSource reports
        // onInterstitialAdShowFailed to the listener.
        if (!readyInterstitials.remove(instanceId)) return;
        AdServer.showScreen(ContextProvider.getInstance().getCurrentActiveActivity(), "Ad",
                () -> demandOnlyInterstitialListener.onInterstitialAdOpened(instanceId),
                () -> demandOnlyInterstitialListener.onInterstitialAdClicked(instanceId),
                () -> demandOnlyInterstitialListener.onInterstitialAdClosed(instanceId));
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return readyRewardedVideos.contains(instanceId);
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        demandOnlyRewardedVideoListener = listener;
    }

    public static void loadISDemandOnlyRewardedVideo(Activity activity, String instanceId) {
        AdServer.post(() -> {
            if (!AdServer.fills(instanceId)) {
                demandOnlyRewardedVideoListener.onRewardedVideoAdLoadFailed(instanceId, noFill());
                return;
            }
            readyRewardedVideos.add(instanceId);
            demandOnlyRewardedVideoListener.onRewardedVideoAdLoadSuccess(instanceId);
        });
    }

    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        // Showing an instance that is not ready does nothing here, while IronSource reports
        // onRewardedVideoAdShowFailed to the listener.
        if (!readyRewardedVideos.remove(instanceId)) return;
        AdServer.showScreen(ContextProvider.getInstance().getCurrentActiveActivity(), "Ad",
                () -> demandOnlyRewardedVideoListener.onRewardedVideoAdOpened(instanceId),
                () -> demandOnlyRewardedVideoListener.onRewardedVideoAdClicked(instanceId),
                () -> {
                    demandOnlyRewardedVideoListener.onRewardedVideoAdRewarded(instanceId);
                    demandOnlyRewardedVideoListener.onRewardedVideoAdClosed(instanceId);
                });
    }

    // Demand-only banners

    public static ISDemandOnlyBannerLayout createBannerForDemandOnly(Activity activity, ISBannerSize size) {
        // The size is ignored, while IronSource builds the layout at the requested banner size.
        return new ISDemandOnlyBannerLayout(activity);
    }

    public static void loadISDemandOnlyBanner(Activity activity, ISDemandOnlyBannerLayout banner, String instanceId) {
        demandOnlyBanners.put(instanceId, banner);
        AdServer.post(() -> {
            ISDemandOnlyBannerListener listener = banner.getBannerDemandOnlyListener();
            if (banner.isDestroyed()) return;
            if (!AdServer.fills(instanceId)) {
                listener.onBannerAdLoadFailed(instanceId, noFill());
                return;
            }
            View view = new View(banner.getContext());
            view.setOnClickListener(v -> listener.onBannerAdClicked(instanceId));
            banner.addView(view);
            listener.onBannerAdLoaded(instanceId);
            AdServer.whenSeen(banner, () -> listener.onBannerAdShown(instanceId));
        });
    }

    public static void destroyISDemandOnlyBanner(String instanceId) {
        ISDemandOnlyBannerLayout banner = demandOnlyBanners.remove(instanceId);
        if (banner != null) banner.destroy();
    }

    // Interstitial, rewarded video and banner for the app key

    public static void setMelveLixInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        AdServer.post(() -> {
            if (!AdServer.fills(appKey)) {
                interstitialListener.onAdLoadFailed(noFill());
                return;
            }
            interstitial = adInfo(appKey);
            interstitialListener.onAdReady(interstitial);
        });
    }

    public static void showInterstitial(Activity activity) {
        AdInfo info = interstitial;
        interstitial = null;
        if (info == null) {
            AdServer.post(() -> interstitialListener.onAdShowFailed(new IronSourceError(520, "No ads to show"), null));
            return;
        }
        AdServer.showScreen(activity, "Ad", () -> {
            interstitialListener.onAdOpened(info);
            interstitialListener.onAdShowSucceeded(info);
            impression(info);
        }, () -> interstitialListener.onAdClicked(info), () -> interstitialListener.onAdClosed(info));
    }

    public static void setMelveLixRewardedVideoManualListener(LevelPlayRewardedVideoManualListener listener) {
        rewardedVideoListener = listener;
    }

    public static void loadRewardedVideo() {
        AdServer.post(() -> {
            if (!AdServer.fills(appKey)) {
                rewardedVideoListener.onAdLoadFailed(noFill());
                return;
            }
            rewardedVideo = adInfo(appKey);
            rewardedVideoListener.onAdReady(rewardedVideo);
        });
    }

    public static void showRewardedVideo(Activity activity) {
        AdInfo info = rewardedVideo;
        rewardedVideo = null;
        if (info == null) {
            AdServer.post(() -> rewardedVideoListener.onAdShowFailed(new IronSourceError(520, "No ads to show"), null));
            return;
        }
        Placement placement = new Placement();
        AdServer.showScreen(activity, "Ad", () -> {
            rewardedVideoListener.onAdOpened(info);
            impression(info);
        }, () -> rewardedVideoListener.onAdClicked(placement, info), () -> {
            rewardedVideoListener.onAdRewarded(placement, info);
            rewardedVideoListener.onAdClosed(info);
        });
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        AdServer.post(() -> {
            LevelPlayBannerListener listener = banner.listener;
            if (banner.destroyed || listener == null) return;
            if (!AdServer.fills(appKey)) {
                listener.onAdLoadFailed(noFill());
                return;
            }
            AdInfo info = adInfo(appKey);
            View view = new View(banner.getContext());
            view.setOnClickListener(v -> listener.onAdClicked(info));
            banner.addView(view);
            listener.onAdLoaded(info);
            AdServer.whenSeen(banner, () -> impression(info));
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroyed = true;
        banner.removeAllViews();
    }
}
