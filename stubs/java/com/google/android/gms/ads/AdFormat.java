// Stand-in for Google Mobile Ads' AdFormat: the format a query info is generated for.
package com.google.android.gms.ads;

/**
 * Lacks REWARDED_INTERSTITIAL, which Google Mobile Ads has.
 */
public enum AdFormat { BANNER, INTERSTITIAL, REWARDED, APP_OPEN_AD, NATIVE }
