package com.velvovik.mediation.api;

import com.velvovik.mediation.DebugUnit;
import com.velvovik.mediation.core.AdRequest;
import com.velvovik.mediation.core.LoadedAd;
import com.velvovik.mediation.core.MediationAd;
import errors.AdError;

/**
 * Receives the result of one ad request.
 */
public interface MediationAdListener extends DebugUnit {
    default void onAdLoaded(AdRequest request, MediationAd ad) {}

    default void onLoadError(AdRequest request, AdError error) {}

    /** The adapter's load call returned: an ad or a loader that reports later. */
    default void onLoaded(AdRequest request, LoadedAd ad) {
        // Creation is always reported before presentation, with the same object; an override of
        // onLoaded skips both unless it calls them.
        onContentCreated(request, ad);
        onAdPresented(request, ad);
    }

    default void onContentCreated(AdRequest request, LoadedAd content) {}

    default void onAdPresented(AdRequest request, LoadedAd ad) {}

    /** A bid whose ad is already loaded has won and is handed to the request. */
    default void onBidAdLoaded(AdRequest request, MediationAd ad) {}
}
