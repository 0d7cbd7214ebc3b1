// Stand-in for InMobi's SdkInitializationListener: null means success.
package com.inmobi.sdk;

public interface SdkInitializationListener {

    void onInitializationComplete(Error error);
}
