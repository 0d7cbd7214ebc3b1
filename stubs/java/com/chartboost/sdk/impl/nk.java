// Stand-in for a Chartboost SDK view with its close callback.
package com.chartboost.sdk.impl;

public class nk {
    public interface b_2 {
        void a();
    }
}
