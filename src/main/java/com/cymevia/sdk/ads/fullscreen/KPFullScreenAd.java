package com.cymevia.sdk.ads.fullscreen;

/**
 * A full-screen ad of the SDK, made by the ad service.
 */
public interface KPFullScreenAd {
    boolean isLoaded();

    void show();
}
