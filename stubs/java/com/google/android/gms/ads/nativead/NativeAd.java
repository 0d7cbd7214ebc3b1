// Stand-in for Google Mobile Ads' NativeAd: the loaded ad's assets (its headline is the unit id); it reports the impression and clicks of the view it is set on.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

import java.util.Collections;
import java.util.List;

public class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();
    }

    private final String headline;
    private final ResponseInfo responseInfo = new ResponseInfo();
    private AdListener listener;
    private boolean seen;

    public NativeAd(String adUnitId, AdListener listener) {
        headline = adUnitId;
        this.listener = listener;
    }

    void click() {
        if (listener != null) listener.onAdClicked();
    }

    void seen() {
        if (seen || listener == null) return;
        seen = true;
        listener.onAdImpression();
    }

    public String getHeadline() {
        return headline;
    }

    /**
     * This getter and the asset getters below give null or an empty list, while a Google Mobile
     * Ads native ad gives the assets it carries.
     */
    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public Image getIcon() {
        return null;
    }

    public List<Image> getImages() {
        return Collections.emptyList();
    }

    public MediaContent getMediaContent() {
        return null;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /**
     * The listener is dropped, so no paid event ever reaches it, unlike in Google Mobile Ads.
     */
    public void setOnPaidEventListener(OnPaidEventListener listener) {}

    public void destroy() {
        listener = null;
    }
}
