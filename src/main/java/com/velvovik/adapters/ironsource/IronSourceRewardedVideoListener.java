/*
 * Singleton that receives IronSource demand-only rewarded video callbacks and routes each one, by
 * instance id, to the MediationAd registered in the inherited ads map, ignoring ids with no entry.
 */
package com.velvovik.adapters.ironsource;

import com.velvovik.mediation.MediationAd;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;

import registry.AdRegistry;
import utils.MathUtils;

public final class IronSourceRewardedVideoListener extends AdRegistry implements ISDemandOnlyRewardedVideoListener {
    
    public static final IronSourceRewardedVideoListener instance = new IronSourceRewardedVideoListener();

    @Override
    public final void onRewardedVideoAdLoadSuccess(String instanceId) {
        MediationAd ad = ads.get(instanceId);
        if (ad != null) ad.onAdReady();
    }

    @Override
    public final void onRewardedVideoAdRewarded(String instanceId) {
        MediationAd ad = ads.get(instanceId);
        if (ad == null) return;
        // The reward goes straight to the ad's listener rather than through a MediationAd method,
        // and is dropped when the ad has no listener.
        if (ad.listener != null) ad.listener.onRewarded(ad);
    }

    @Override
    public final void onRewardedVideoAdClosed(String instanceId) {
        // Close removes the entry before calling onAdClosed, so any later callback for this id
        // finds no ad.
        MediationAd ad = MathUtils.asMutableMap(ads).remove(instanceId);
        if (ad != null) ad.onAdClosed();
    }

    @Override
    public final void onRewardedVideoAdOpened(String instanceId) {
        MediationAd ad = ads.get(instanceId);
        if (ad != null) ad.onAdOpened();
    }
}
