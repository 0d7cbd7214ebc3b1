// Stand-in for an IronSource SDK string callback step.
package com.ironsource;

public class ot {
    public static void b(kotlin.jvm.internal.Ref.ObjectRef<Object> callback, String value) {
        callback.element = value;
    }
}
