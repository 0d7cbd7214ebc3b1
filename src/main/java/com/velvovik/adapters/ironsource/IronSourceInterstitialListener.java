/*
 * Singleton that receives IronSource demand-only interstitial callbacks and routes each one, by
 * instance id, to the MediationAd registered in the inherited ads map, ignoring ids with no entry.
 */
package com.velvovik.adapters.ironsource;

import com.velvovik.mediation.MediationAd;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;

import registry.AdRegistry;
import utils.MathUtils;

public final class IronSourceInterstitialListener extends AdRegistry implements ISDemandOnlyInterstitialListener {

    public static final IronSourceInterstitialListener instance = new IronSourceInterstitialListener();

    @Override
    public final void onInterstitialAdReady(String instanceId) {
        MediationAd ad = ads.get(instanceId);
        if (ad != null) ad.onAdReady();
    }

    @Override
    public final void onInterstitialAdClosed(String instanceId) {
        // Close removes the entry before notifying the ad, so later callbacks for that id find no
        // ad.
        MediationAd ad = MathUtils.asMutableMap(ads).remove(instanceId);
        if (ad != null) ad.onAdClosed();
    }

    @Override
    public final void onInterstitialAdOpened(String instanceId) {
        MediationAd ad = ads.get(instanceId);
        if (ad != null) ad.onAdOpened();
    }
}
