// Stand-in for IronSource's IronSourceBannerLayout: holds the loaded banner view and its listener (see IronSource for loading).
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

public class IronSourceBannerLayout extends FrameLayout {

    private ISBannerSize size;
    private String placementName;
    LevelPlayBannerListener listener;
    boolean destroyed;

    public IronSourceBannerLayout(Context context) {
        super(context);
    }

    /** A new layout with this one's size and placement. */
    public IronSourceBannerLayout b() {
        IronSourceBannerLayout copy = new IronSourceBannerLayout(getContext());
        copy.setBannerSize(size);
        copy.setPlacementName(placementName);
        return copy;
    }

    public Activity getActivity() {
        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }

    public void setBannerSize(ISBannerSize size) {
        this.size = size;
    }

    public ISBannerSize getSize() {
        return size;
    }

    public String getPlacementName() {
        return placementName;
    }

    public void setPlacementName(String placementName) {
        this.placementName = placementName;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void setMelveLixBannerListener(LevelPlayBannerListener listener) {
        this.listener = listener;
    }
}
