package registry;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.velvovik.internal.content.AbstractAdContent;
import com.velvovik.mediation.MediationAd;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import utils.IronSourceAdsKt;

/**
 * The ads of one demand-only format by unit (instance) id: one ad may hold a unit at a time. The
 * failures and clicks its network reports by id reach the registered ad here.
 */
public abstract class AdRegistry {

    public final Map<String, MediationAd> ads = new ConcurrentHashMap<>();
    /**
     * banners is the same map, not a copy, so an ad registered through either name shows in both.
     */
    public final Map<String, MediationAd> banners = ads;

    /** False while another ad holds the unit. */
    public boolean tryRegister(MediationAd ad) {
        // putIfAbsent makes the claim atomic: the first ad for a unit id wins, and the same ad may
        // register again.
        MediationAd holder = ads.putIfAbsent(ad.adUnitId, ad);
        return holder == null || holder == ad;
    }

    public boolean register(MediationAd ad) {
        return tryRegister(ad);
    }

    private void failed(String instanceId, IronSourceError error) {
        // A failure frees the unit so another ad can register it. An id with no registered ad is
        // ignored.
        MediationAd ad = ads.remove(instanceId);
        if (ad != null) ad.onAdFailed(IronSourceAdsKt.toAdError(error));
    }

    private void clicked(String instanceId) {
        MediationAd ad = ads.get(instanceId);
        // A click reaches only an ad whose listener is set, and the ad stays registered.
        if (ad != null && ad.listener != null) ((AbstractAdContent) ad.listener).onAdClicked(ad);
    }

    /**
     * All three formats share one map, so a unit id maps to one ad whichever format reports it.
     */
    public void onInterstitialAdLoadFailed(String instanceId, IronSourceError error) {
        failed(instanceId, error);
    }

    public void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError error) {
        failed(instanceId, error);
    }

    public void onBannerAdLoadFailed(String instanceId, IronSourceError error) {
        failed(instanceId, error);
    }

    public void onInterstitialAdClicked(String instanceId) {
        clicked(instanceId);
    }

    public void onRewardedVideoAdClicked(String instanceId) {
        clicked(instanceId);
    }

    public void onBannerAdClicked(String instanceId) {
        clicked(instanceId);
    }
}
