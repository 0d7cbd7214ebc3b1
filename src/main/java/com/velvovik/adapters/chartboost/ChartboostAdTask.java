/*
 * Runnable that acts on the Chartboost ad held by a ChartboostAd adapter: mode 0 shows it, and any
 * other mode detaches it first if it is a Banner, then clears its cache only when the adapter's
 * shouldClearCache flag is set.
 */
package com.velvovik.adapters.chartboost;

import com.chartboost.sdk.ads.Ad;
import com.chartboost.sdk.ads.Banner;

public final class ChartboostAdTask implements Runnable {

    public final ChartboostAd adapter;
    // 0 shows the ad, any other value releases it
    public final int mode;

    public ChartboostAdTask(ChartboostAd adapter, int mode) {
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                adapter.ad.show();
                break;
            default:
                Ad ad = adapter.ad;
                if (ad instanceof Banner) ((Banner) ad).detach();
                if (adapter.shouldClearCache) adapter.ad.clearCache();
                break;
        }
    }

}
