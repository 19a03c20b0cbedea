/*
 * Tracks WebViews for an ad adapter. attachView registers each WebView once, shares one
 * WebViewListenerMux per WebView through the static webViewRefs map, links a new ViewAdapter
 * listener, and subscribes to layout changes. processView runs on attach and on each layout change
 * of a tracked view. While tracking is on and the view holder is attached, it installs the mux's
 * WebViewClient unless a RouteSpec client is present, then queues a WebViewSetupTask. The
 * view-info and view-state hooks cast the View to WebView and add a window-attached flag.
 */
package ad.bridge;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdapterState extends ScannerBase implements View.OnLayoutChangeListener
{
    public static final String LOG_TAG;
    /**
     * Maps each tracked WebView to its mux. The weak keys let a discarded WebView drop out without
     * explicit removal.
     */
    public final WeakHashMap viewStates;
    public final ArrayList listeners;
    public Setting sessionManager;
    public boolean ready;
    public String label;
    public List items;
    public WebViewListenerMux primaryState;
    public boolean tracking;

    public AdapterState() {
        this.viewStates = new WeakHashMap();
        this.listeners = new ArrayList();
    }
    
    /**
     * Decodes s from URL encoding and parses it as JSON. An empty decoded string yields a new
     * empty JSONObject. A decode failure or malformed JSON also yields one, after the exception is
     * logged.
     */
    public static JSONObject parseJsonSafely(final AdapterState adapterState, final String s) {
        adapterState.getClass();
        try {
            final String decode = URLDecoder.decode(s, StringFog.decrypt("", ""));
            if (!TextUtils.isEmpty((CharSequence)decode)) {
                return new JSONObject(decode);
            }
        }
        catch (Exception ex) {
            AdLog.logException(AdapterState.LOG_TAG, AdapterState.LOG_TAG, StringFog.decrypt("", ""), ex, null, false);
        }
        return new JSONObject();
    }
    
    @Override
    public final void appendViewInfo(final JSONObject jsonObject, final View view, final Object o) {
        final WebView webView = (WebView)view;
        jsonObject.remove(KeyConstants.EXCLUDED_KEY);
        super.appendViewInfo(jsonObject, webView, o);
    }
    
    public abstract Object getWebViewTag(final WebView p0);
    
    @Override
    public final String getLabel(final Object o) {
        return this.label;
    }
    
    @Override
    public final void appendViewState(final JSONObject jsonObject, final View view, final Object o) {
        this.putWindowAttached(jsonObject, (WebView)view, o);
    }
    
    @Override
    public final void onLayoutChange(final View view, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8) {
        try {
            if (view instanceof WebView) {
                final WebView webView = (WebView)view;
                // Layout changes of views not attached through attachView are ignored.
                if (this.viewStates.containsKey(webView)) {
                    this.processView(webView);
                }
            }
        }
        catch (Throwable t) {
            AdLog.logError(AdapterState.LOG_TAG, StringFog.decrypt("", ""), t, false);
        }
    }
    
    public final void processView(final WebView webView) {
        final WebViewListenerMux list = (WebViewListenerMux)this.viewStates.get(webView);
        // Both tracking and the holder's attached flag must be true. Otherwise nothing happens.
        if (this.tracking && list.webViewHolder.attached) {
            if (!(WebClientFactory.getWebViewClient(webView) instanceof RouteSpec)) {
                list.installWebViewClient();
            }
            try {
                TaskExecutor.execute(new WebViewSetupTask(this.sessionManager, webView));
            }
            catch (Exception ex) {
                AdLog.log(Setting.TAG, StringFog.decrypt("", "") + ex.getLocalizedMessage());
            }
        }
    }
    
    public final void attachView(final WebView webView) {
        if (webView == null) {
            return;
        }
        // Attaching the same WebView again is a no-op, so each view gets only one ViewAdapter and
        // one layout listener.
        if (this.viewStates.containsKey(webView)) {
            return;
        }
        final String js = StringFog.decrypt("", "");
        final WeakHashMap webViewRefs = WebViewListenerMux.webViewRefs;
        WebViewListenerMux value;
        // A mux already stored for this WebView is reused, so all states share one per view.
        if ((value = (WebViewListenerMux)webViewRefs.get(webView)) == null) {
            value = new WebViewListenerMux(webView, js);
            webViewRefs.put(webView, value);
        }
        if (this.primaryState == null) {
            this.primaryState = value;
        }
        // The entry must be stored before processView, which reads it back from viewStates.
        this.viewStates.put(webView, value);
        final ViewAdapter e = new ViewAdapter(this);
        this.listeners.add(e);
        value.listeners.add(e);
        this.processView(webView);
        webView.addOnLayoutChangeListener((View.OnLayoutChangeListener)this);
    }
    
    public final void putWindowAttached(final JSONObject jsonObject, final WebView webView, final Object o) {
        if (webView != null) {
            try {
                boolean b = true;
                if (webView.getWindowToken() == null) {
                    b = false;
                }
                // The flag is true when the WebView has a window token and false otherwise. A
                // JSONException is ignored, and the superclass still runs.
                jsonObject.put(KeyConstants.WINDOW_ATTACHED, b);
            }
            catch (JSONException ex) {}
        }
        super.appendViewState(jsonObject, (View)webView, o);
    }
    
    static {
        LOG_TAG = StringFog.decrypt("", "");
    }
}
