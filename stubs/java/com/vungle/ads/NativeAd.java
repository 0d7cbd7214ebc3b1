// Stand-in for Vungle's NativeAd (see BaseAd for the fill rule): its title is the placement id; registered views report the impression once the media view is on screen, and clicks.
package com.vungle.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vungle.ads.internal.ui.view.MediaView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import adnetwork.AdServer;

public final class NativeAd extends BaseAd {

    private final List<View> registered = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * Gives the placement id as the title, where Vungle's NativeAd gives the title of the loaded
     * ad.
     */
    public String getAdTitle() {
        return placementId;
    }

    public String getAdBodyText() {
        return "";
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToActionText() {
        return "";
    }

    public Double getAdStarRating() {
        return null;
    }

    public String getAdSponsoredText() {
        return "";
    }

    public String getAppIcon() {
        return "";
    }

    /**
     * Always 0 here, where Vungle's NativeAd reports the aspect ratio of the loaded media.
     */
    public float getMediaAspectRatio() {
        return 0f;
    }

    public void registerViewForInteraction(FrameLayout rootView, MediaView mediaView, ImageView iconImageView,
                                           Collection<? extends View> clickableViews) {
        for (View view : clickableViews) {
            view.setOnClickListener(v -> performCTA());
            registered.add(view);
        }
        AdServer.whenSeen(mediaView, () -> {
            if (loaded && adListener != null) adListener.onAdImpression(this);
        });
    }

    public void performCTA() {
        if (loaded && adListener != null) adListener.onAdClicked(this);
    }

    public void unregisterView() {
        for (View view : registered) view.setOnClickListener(null);
        registered.clear();
        loaded = false;
    }
}
