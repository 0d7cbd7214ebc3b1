// Stand-in for Vungle's WebViewAPI: the MRAID delegate that receives commands.
package com.vungle.ads.internal.ui.view;
public interface WebViewAPI {
    interface MraidDelegate {
        boolean processCommand(String command, Object args);
    }
}
