package ad.bridge;

import android.webkit.WebView;

/** Passes a WebView client's events to the WebView's listeners. */
public final class ConnectOptions implements WebViewCallback {
    public final WebViewListenerMux mux;

    public ConnectOptions(WebViewListenerMux mux) {
        this.mux = mux;
    }

    @Override
    public void onWebViewReady(WebView webView) {
        mux.onWebViewReady(webView);
    }

    @Override
    public void onLoadStatus(WebView webView, String url, boolean isLoaded) {
        mux.onLoadStatus(webView, url, isLoaded);
    }

    @Override
    public void onReceivedError(WebView webView, String errorUrl, String errorMessage) {
        mux.onReceivedError(webView, errorUrl, errorMessage);
    }

    @Override
    public void onPageLoad(WebView webView, String loadedUrl) {
        mux.onPageLoad(webView, loadedUrl);
    }
}
