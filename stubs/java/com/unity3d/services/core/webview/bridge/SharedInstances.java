// Stand-in for Unity Ads' shared invocation callback step.
package com.unity3d.services.core.webview.bridge;

public class SharedInstances {
    public static void a(Invocation invocation) {
        invocation.handled = true;
    }
}
