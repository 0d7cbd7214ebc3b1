// Stand-in for IronSource's ISDemandOnlyBannerLayout: holds the loaded banner view (see IronSource for loading).
package com.ironsource.mediationsdk.demandOnly;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class ISDemandOnlyBannerLayout extends FrameLayout {

    private ISDemandOnlyBannerListener bannerDemandOnlyListener;
    private boolean destroyed;

    public ISDemandOnlyBannerLayout(Context context) {
        super(context);
    }

    public ISDemandOnlyBannerListener getBannerDemandOnlyListener() {
        return bannerDemandOnlyListener;
    }

    public void setBannerDemandOnlyListener(ISDemandOnlyBannerListener listener) {
        bannerDemandOnlyListener = listener;
    }

    public View getBannerView() {
        return getChildAt(0);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
