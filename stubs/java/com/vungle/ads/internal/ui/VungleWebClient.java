// Stand-in for Vungle's WebViewClient: a(...) hands an MRAID command to the delegate and answers the page.
package com.vungle.ads.internal.ui;
import android.os.Handler;
import android.webkit.WebView;
import com.vungle.ads.internal.ui.view.WebViewAPI;
public class VungleWebClient {
    public static void a(WebViewAPI.MraidDelegate delegate, String command, hb.a0_2 args, Handler handler, VungleWebClient client, WebView webView) {
        if (delegate.processCommand(command, args)) handler.post(() -> webView.evaluateJavascript("window.vungle.mraidBridge.notifyCommandComplete()", null));
    }
}
