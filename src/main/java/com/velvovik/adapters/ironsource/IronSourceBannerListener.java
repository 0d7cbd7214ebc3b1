/*
 * Singleton that receives IronSource demand-only banner callbacks and routes each one, by instance
 * id, to the MediationAd registered under that id in the inherited ads map; ids with no registered
 * ad are ignored.
 */
package com.velvovik.adapters.ironsource;

import com.velvovik.internal.content.AbstractAdContent;
import com.velvovik.mediation.MediationAd;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener;

import registry.AdRegistry;

public final class IronSourceBannerListener extends AdRegistry implements ISDemandOnlyBannerListener{
    
    public static final IronSourceBannerListener instance = new IronSourceBannerListener();

    @Override
    public final void onBannerAdLoaded(String instanceId) {
        MediationAd ad = ads.get(instanceId);
        if (ad != null) ad.onAdReady();
    }

    @Override
    public final void onBannerAdShown(String instanceId) {
        MediationAd ad = ads.get(instanceId);
        // onShown is delivered only when the ad has a listener, which is cast to
        // AbstractAdContent.
        if (ad != null && ad.listener != null) {
            ((AbstractAdContent) ad.listener).onShown(ad);
        }
    }

    @Override
    public final void onBannerAdLeftApplication(String instanceId) {}
}
