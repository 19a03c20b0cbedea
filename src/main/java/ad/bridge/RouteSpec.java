package ad.bridge;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The SDK's client on a tracked WebView: it tells the callback and passes all on to the app's client. */
public final class RouteSpec extends WebViewClient implements ClientHandle {
    public final WebViewClient original;
    public final WebViewCallback callback;

    public RouteSpec(WebViewClient original, WebViewCallback callback) {
        this.original = original;
        this.callback = callback;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        callback.onLoadStatus(view, url, false);
        if (original != null) {
            original.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        callback.onLoadStatus(view, url, true);
        callback.onPageLoad(view, url);
        if (original != null) {
            original.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            callback.onReceivedError(view, request.getUrl().toString(), String.valueOf(error.getDescription()));
        }
        if (original != null) {
            original.onReceivedError(view, request, error);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return original != null && original.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (original != null) {
            original.onReceivedSslError(view, handler, error);
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (original != null) {
            original.onReceivedHttpError(view, request, errorResponse);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return original != null ? original.shouldInterceptRequest(view, request) : null;
    }
}
