package com.cymevia.sdk.omid;

/**
 * An ad measurement session.
 */
public interface OMSessionAdapter {
    void start();

    void finish();
}
