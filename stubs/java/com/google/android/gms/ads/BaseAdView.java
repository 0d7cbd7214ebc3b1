// Stand-in for Google Mobile Ads' banner view: a unit listed in the system property "ads.nofill" answers no fill, any other fills and shows its unit id on a solid ground; it takes its ad size; on screen it records an impression, a tap is a click.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import adnetwork.AdServer;

public class BaseAdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private ResponseInfo responseInfo;
    private boolean destroyed;

    public BaseAdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (responseInfo != null && adListener != null) adListener.onAdClicked();
        });
    }

    /**
     * The request is ignored here: whether the ad fills depends only on the unit id read at this
     * call.
     */
    public void loadAd(AdRequest request) {
        String unitId = adUnitId;
        AdServer.post(() -> {
            // Without a listener this stub loads and shows nothing, whereas Google Mobile Ads
            // still loads and displays the ad.
            if (destroyed || adListener == null) return;
            if (!AdServer.fills(unitId)) {
                adListener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
                return;
            }
            responseInfo = new ResponseInfo();
            removeAllViews();
            setBackgroundColor(Color.rgb(255, 193, 7));
            TextView label = new TextView(getContext());
            label.setText(unitId);
            label.setTextColor(Color.BLACK);
            addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            adListener.onAdLoaded();
            AdServer.whenSeen(this, () -> {
                if (!destroyed && adListener != null) adListener.onAdImpression();
            });
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        super.onMeasure(MeasureSpec.makeMeasureSpec(resolveSize(adSize == null ? 0 : (int) (adSize.getWidth() * density), widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(resolveSize(adSize == null ? 0 : (int) (adSize.getHeight() * density), heightMeasureSpec), MeasureSpec.EXACTLY));
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    /**
     * The listener is only stored and never called here, while Google Mobile Ads calls it when an
     * impression earns revenue.
     */
    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }
}
