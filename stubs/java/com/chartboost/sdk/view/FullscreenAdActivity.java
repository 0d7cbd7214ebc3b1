// Stand-in for Chartboost's FullscreenAdActivity close step.
package com.chartboost.sdk.view;

public class FullscreenAdActivity {
    public static void a(com.chartboost.sdk.impl.l_2 controller) {
        controller.closed = true;
    }
}
