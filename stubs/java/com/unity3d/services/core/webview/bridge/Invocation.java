// Stand-in for Unity Ads' webview bridge Invocation.
package com.unity3d.services.core.webview.bridge;

public class Invocation {
    public boolean handled;
}
