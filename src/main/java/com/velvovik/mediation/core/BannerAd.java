package com.velvovik.mediation.core;

import android.view.View;

import com.velvovik.internal.content.banner.BannerRequest;
import com.velvovik.mediation.api.AdContentListener;

/**
 * An ad shown as a view. Declared in Java so that adapters may take the request and return the
 * view as nullable or not.
 */
public interface BannerAd extends MediationAd {
    /**
     * The return is a Java platform type, so Kotlin callers get no null check from the compiler.
     */
    View createView(BannerRequest request, AdContentListener listener);
}
