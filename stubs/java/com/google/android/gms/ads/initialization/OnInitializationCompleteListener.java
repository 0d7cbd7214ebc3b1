// Stand-in for Google Mobile Ads' OnInitializationCompleteListener (the status is not read).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(Object status);
}
