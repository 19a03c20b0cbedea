/*
 * Callbacks for WebView events: ready, load status with a loaded flag, errors with URL and
 * message, and page loads.
 */
package ad.bridge;

import android.webkit.WebView;

public interface WebViewCallback {
    void onWebViewReady(WebView webView);

    void onLoadStatus(WebView webView, String url, boolean isLoaded);

    void onReceivedError(WebView webView, String errorUrl, String errorMessage);

    void onPageLoad(WebView webView, String loadedUrl);
}
