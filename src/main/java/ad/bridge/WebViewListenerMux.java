/*
 * Fans WebView events out to a set of WebViewCallback listeners for one WebView held through a
 * TargetSpec. The constructor installs a RouteSpec WebViewClient that wraps the view's current
 * client, constructs a ListenerSetup with this instance, then queries the view's current
 * WebChromeClient. Each dispatch method loops over a copy of listeners, so listeners added or
 * removed during a callback do not break the loop. Null entries are skipped.
 */
package ad.bridge;

import android.webkit.WebView;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.WeakHashMap;

public final class WebViewListenerMux implements WebViewCallback {
    /**
     * Static map with weak keys, so its entries do not keep their keys reachable. It is created in
     * the static block.
     */
    public static final WeakHashMap webViewRefs;
    /**
     * Being a set, it delivers each event once to a listener even if that listener is added twice.
     */
    public final HashSet listeners = new HashSet();
    public final TargetSpec webViewHolder;
    public final String tag;

    static {
        StringFog.decrypt("", "");
        webViewRefs = new WeakHashMap();
    }

    public WebViewListenerMux(WebView webView, String str) {
        this.tag = str;
        TargetSpec targetSpec = new TargetSpec(webView);
        this.webViewHolder = targetSpec;
        installWebViewClient();
        new ListenerSetup(this);
        // The view is held weakly and may already be collected, in which case the chrome-client
        // query is skipped.
        WebView webView2 = (WebView) targetSpec.viewRef.get();
        if (webView2 != null) {
            try {
                WebClientFactory.getWebChromeClient(webView2);
            } catch (Exception e) {
                AdLog.log(TargetSpec.TAG, StringFog.decrypt("", ""), e, false);
            }
        }
    }

    @Override // ad.bridge.WebViewCallback
    public final void onLoadStatus(WebView webView, String str, boolean z) {
        Iterator it = new HashSet(this.listeners).iterator();
        while (it.hasNext()) {
            WebViewCallback webViewCallback = (WebViewCallback) it.next();
            if (webViewCallback != null) {
                webViewCallback.onLoadStatus(webView, str, z);
            }
        }
    }

    @Override // ad.bridge.WebViewCallback
    public final void onWebViewReady(WebView webView) {
        Iterator it = new HashSet(this.listeners).iterator();
        while (it.hasNext()) {
            WebViewCallback webViewCallback = (WebViewCallback) it.next();
            if (webViewCallback != null) {
                webViewCallback.onWebViewReady(webView);
            }
        }
    }

    @Override // ad.bridge.WebViewCallback
    public final void onReceivedError(WebView webView, String str, String str2) {
        Iterator it = new HashSet(this.listeners).iterator();
        while (it.hasNext()) {
            WebViewCallback webViewCallback = (WebViewCallback) it.next();
            if (webViewCallback != null) {
                webViewCallback.onReceivedError(webView, str, str2);
            }
        }
    }

    @Override // ad.bridge.WebViewCallback
    public final void onPageLoad(WebView webView, String str) {
        Iterator it = new HashSet(this.listeners).iterator();
        while (it.hasNext()) {
            WebViewCallback webViewCallback = (WebViewCallback) it.next();
            if (webViewCallback != null) {
                webViewCallback.onPageLoad(webView, str);
            }
        }
    }

    /**
     * Wraps whatever client the view already has in a RouteSpec whose ConnectOptions point back to
     * this mux, installs it, and keeps a weak reference in clientRef. attached ends true only on
     * success. A collected view, or an exception from WebClientFactory or setWebViewClient, leaves
     * it false, and the exception is logged.
     */
    public final void installWebViewClient() {
        ConnectOptions connectOptions = new ConnectOptions(this);
        TargetSpec targetSpec = this.webViewHolder;
        WebView webView = (WebView) targetSpec.viewRef.get();
        if (webView != null) {
            try {
                RouteSpec routeSpec = new RouteSpec(WebClientFactory.getWebViewClient(webView), connectOptions);
                targetSpec.clientRef = new WeakReference(routeSpec);
                webView.setWebViewClient(routeSpec);
                targetSpec.attached = true;
                return;
            } catch (Exception e) {
                AdLog.log(TargetSpec.TAG, StringFog.decrypt("", ""), e, false);
            }
        }
        targetSpec.attached = false;
    }
}
