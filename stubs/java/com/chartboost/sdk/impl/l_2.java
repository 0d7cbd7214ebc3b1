// Stand-in for a Chartboost SDK fullscreen controller.
package com.chartboost.sdk.impl;

public class l_2 {
    public boolean closed;
}
