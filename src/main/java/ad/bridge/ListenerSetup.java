package ad.bridge;

import android.webkit.WebView;

/** Tells a new WebView's listeners that it is ready. */
public final class ListenerSetup {
    public final WebViewListenerMux mux;

    public ListenerSetup(WebViewListenerMux mux) {
        this.mux = mux;
        WebView webView = (WebView) mux.webViewHolder.viewRef.get();
        if (webView != null) {
            mux.onWebViewReady(webView);
        }
    }
}
