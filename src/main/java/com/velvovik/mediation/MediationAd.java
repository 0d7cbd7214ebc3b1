/*
 * Base for a network ad whose subclasses implement load, show and release and feed results back
 * through the on-callbacks. Load outcomes go to loadRequest and display events go to listener; if
 * either is null, the event is dropped silently. showAd resolves an activity from the screen
 * content before calling the subclass show.
 */
package com.velvovik.mediation;

import android.app.Activity;

import com.velvovik.internal.content.screen.ScreenAd;
import com.velvovik.mediation.api.AdContentListener;
import com.velvovik.mediation.core.AdRequest;
import com.velvovik.mediation.core.FullscreenAdProvider;

import errors.AdError;
import utils.AdUtils;

/**
 * An ad that loads and shows itself through its network's calls (load, show, release). Its
 * network reports back by unit id; onAdReady hands the ad to the waiting request.
 */
public abstract class MediationAd implements FullscreenAdProvider {

    public final String adUnitId;
    public final Object thread;
    public int state;
    public AdError lastError;
    public AdRequest loadRequest;
    public AdContentListener listener;
    private Object ad;
    private double price;
    /**
     * Network type reported by getFormat and getNetworkName until setSourceType changes it.
     */
    private int sourceType = 33;

    public MediationAd(String unitId, Object thread) {
        adUnitId = unitId;
        this.thread = thread;
    }

    public abstract void load();

    public abstract void show(Activity activity);

    public abstract void release();

    public void setAd(Object ad) {
        this.ad = ad;
    }

    public void onAdReady() {
        // Unlike onAdFailed, success leaves loadRequest set.
        AdRequest request = loadRequest;
        if (request != null) request.onAdLoaded(null, this);
    }

    public void onAdFailed(AdError error) {
        lastError = error;
        AdRequest request = loadRequest;
        // Cleared before the callback, so a second failure report for the same load reaches no
        // request.
        loadRequest = null;
        if (request != null) request.onLoadFailed(error);
    }

    public void onAdOpened() {
        if (listener != null) listener.onAdImpression(this);
    }

    public void onAdClosed() {
        if (listener != null) listener.onAdDismissed(this);
    }

    @Override public void showAd(ScreenAd content) {
        Activity activity = content.getActivityOrReport(this);
        // When no activity is found, nothing is shown here.
        if (activity != null) show(activity);
    }

    @Override public void show(ScreenAd screen) {
        showAd(screen);
    }

    @Override public boolean getCanLoad() {
        // Loadable exactly while isExpired returns false.
        return !isExpired();
    }

    @Override public void setContentListener(AdContentListener listener) {
        this.listener = listener;
    }

    public AdContentListener getContentListener() {
        return listener;
    }

    @Override public AdContentListener getListener() {
        return listener;
    }

    @Override public void setListener(AdContentListener listener) {
        this.listener = listener;
    }

    /**
     * The unit id doubles as the bid id.
     */
    @Override public String getBidId() {
        return adUnitId;
    }

    @Override public int getFormat() {
        return sourceType;
    }

    @Override public void setSourceType(int sourceId) {
        sourceType = sourceId;
    }

    @Override public String getNetworkName() {
        return AdUtils.getNetworkName(sourceType);
    }

    @Override public double getPrice() {
        return price;
    }

    @Override public void setPrice(double price) {
        this.price = price;
    }

    @Override public void destroy() {
        // Destroying delegates to the subclass release.
        release();
    }
}
