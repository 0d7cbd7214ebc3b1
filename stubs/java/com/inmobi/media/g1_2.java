// Stand-in for an InMobi SDK app-set-id callback step.
package com.inmobi.media;

public class g1_2 {
    public static void a(kotlin.jvm.functions.Function1<Object, kotlin.Unit> callback, Object value) {
        callback.invoke(value);
    }
}
