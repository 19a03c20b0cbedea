package ad.bridge;

import android.webkit.WebView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** A WebView scanner's listener on one WebView: it reports the pages the WebView loads. */
public final class ViewAdapter implements WebViewCallback {
    public final AdapterState owner;
    public final State state = new State();

    public ViewAdapter(AdapterState owner) {
        this.owner = owner;
    }

    @Override
    public void onWebViewReady(WebView webView) {
    }

    @Override
    public void onLoadStatus(WebView webView, String url, boolean isLoaded) {
    }

    @Override
    public void onReceivedError(WebView webView, String errorUrl, String errorMessage) {
        report(webView, errorUrl, errorMessage);
    }

    @Override
    public void onPageLoad(WebView webView, String loadedUrl) {
        TaskExecutor.execute(new WebViewUrlTask(this, webView, loadedUrl, false));
    }

    public void report(WebView webView, String url, String error) {
        JSONObject report = new JSONObject();
        try {
            report.put("url", url).put("error", error);
        } catch (JSONException e) {
            AdLog.logException(AdapterState.LOG_TAG, "url", e, false);
        }
        owner.processView(report, webView, null);
    }

    /** Whether pages are reported, and the URL prefixes reported when the list is not empty. */
    public static final class State {
        public boolean enabled = true;
        public List whitelist;
    }
}
