package ad.bridge;

import android.webkit.WebView;

/** The callbacks of a probe client, which tell nothing. */
public final class ClientKind implements WebViewCallback {
    public final int kind;

    public ClientKind(int kind) {
        this.kind = kind;
    }

    @Override
    public void onWebViewReady(WebView webView) {
    }

    @Override
    public void onLoadStatus(WebView webView, String url, boolean isLoaded) {
    }

    @Override
    public void onReceivedError(WebView webView, String errorUrl, String errorMessage) {
    }

    @Override
    public void onPageLoad(WebView webView, String loadedUrl) {
    }
}
