/*
 * MediationAd for an IronSource demand-only interstitial or rewarded video, chosen by adType,
 * whose unit id also serves as the IronSource instance id. load registers the ad with the matching
 * singleton listener, which later routes SDK callbacks back to it by that id; show asks the SDK to
 * display the ad; release resets the ad's fields and drops its registration. The singleton
 * listener is set on the SDK again before each load request and each show call.
 */
package com.velvovik.adapters.ironsource;

import android.app.Activity;
import android.content.ActivityNotFoundException;

import com.velvovik.internal.content.AbstractAdContent;
import com.velvovik.internal.main.SdkConstants;
import com.velvovik.internal.services.Services;
import com.velvovik.mediation.MediationAd;
import com.ironsource.environment.ContextProvider;
import com.ironsource.mediationsdk.IronSource;

import errors.AdError;

public final class IronSourceDemandOnlyAd extends MediationAd {

    // 0 is an interstitial, any other value a rewarded video
    public final int adType;

    public IronSourceDemandOnlyAd(String unitId, int type) {
        super(unitId, SdkConstants.mainThread);
        adType = type;
        state = 2;
    }

    @Override
    public final void release() {
        switch (adType) {
            case 0:
                // remove(adUnitId, this) drops the entry only while it still maps to this object,
                // so another ad registered under the same id is left in place.
                setAd(null);
                lastError = null;
                state = 0;
                loadRequest = null;
                IronSourceInterstitialListener.instance.ads.remove(adUnitId, this);
                break;
            default:
                setAd(null);
                lastError = null;
                state = 0;
                loadRequest = null;
                IronSourceRewardedVideoListener.instance.ads.remove(adUnitId, this);
                break;
        }
    }

    @Override
    public final void load() {
        switch (adType) {
            case 0:
                IronSourceInterstitialListener listener = IronSourceInterstitialListener.instance;
                // Nothing happens when tryRegister returns false. If the SDK already holds a ready
                // interstitial for this id, onAdReady is called at once and no new request is
                // sent.
                if (listener.tryRegister(this)) {
                    if (IronSource.isISDemandOnlyInterstitialReady(adUnitId)) {
                        onAdReady();
                    } else {
                        IronSource.setISDemandOnlyInterstitialListener(listener);
                        // Loading needs the current Activity; when there is none,
                        // ActivityNotFoundException is thrown after tryRegister has already
                        // succeeded.
                        Activity activity = Services.contextService.getActivity();
                        if (activity != null) {
                            IronSource.loadISDemandOnlyInterstitial(activity, adUnitId);
                        } else {
                            throw new ActivityNotFoundException();
                        }
                    }
                }
                break;
            default:
                IronSourceRewardedVideoListener listener1 = IronSourceRewardedVideoListener.instance;
                // Same flow as the interstitial branch, using the rewarded video availability
                // check, listener and load call.
                if (listener1.tryRegister(this)) {
                    if (IronSource.isISDemandOnlyRewardedVideoAvailable(adUnitId)) {
                        onAdReady();
                    } else {
                        IronSource.setISDemandOnlyRewardedVideoListener(listener1);
                        Activity activity = Services.contextService.getActivity();
                        if (activity != null) {
                            IronSource.loadISDemandOnlyRewardedVideo(activity, adUnitId);
                        } else {
                            throw new ActivityNotFoundException();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final void show(Activity activity) {
        switch (adType) {
            case 0:
                // The ad is shown only if the SDK reports the interstitial ready, and the given
                // activity is passed to ContextProvider first; otherwise the listener, if set,
                // receives a LOAD_FAILED show error and nothing is displayed.
                if (IronSource.isISDemandOnlyInterstitialReady(adUnitId)) {
                    ContextProvider.getInstance().updateActivity(activity);
                    IronSource.setISDemandOnlyInterstitialListener(IronSourceInterstitialListener.instance);
                    IronSource.showISDemandOnlyInterstitial(adUnitId);
                } else if (listener != null) {
                    ((AbstractAdContent) listener).onShowError(this, AdError.LOAD_FAILED);
                }
                break;
            default:
                // Same rule for rewarded video: show only when the SDK reports it available, else
                // report LOAD_FAILED to the listener if one is set.
                if (IronSource.isISDemandOnlyRewardedVideoAvailable(adUnitId)) {
                    ContextProvider.getInstance().updateActivity(activity);
                    IronSource.setISDemandOnlyRewardedVideoListener(IronSourceRewardedVideoListener.instance);
                    IronSource.showISDemandOnlyRewardedVideo(adUnitId);
                } else if (listener != null) {
                    ((AbstractAdContent) listener).onShowError(this, AdError.LOAD_FAILED);
                }
                break;
        }
    }
}
