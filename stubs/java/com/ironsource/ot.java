// Stand-in for an IronSource SDK string callback step.
package com.ironsource;

public class ot {
    public static void b(kotlin.jvm.internal.y_2 callback, String value) {
        callback.value = value;
    }
}
