// Stand-in for a Chartboost SDK app-set-id callback step.
package com.chartboost.sdk.impl;

public class v2_2 {
    public static void a(kotlin.jvm.functions.Function1<Object, kotlin.Unit> callback, Object value) {
        callback.invoke(value);
    }
}
