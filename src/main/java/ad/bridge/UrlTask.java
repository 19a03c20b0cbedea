package ad.bridge;

import android.webkit.WebView;

/** Reports a page a tracked WebView loaded. */
public final class UrlTask extends BaseTask {
    public final ViewAdapter adapter;
    public final WebView webView;
    public final String url;
    public final boolean redirect;

    public UrlTask(ViewAdapter adapter, WebView webView, String url, boolean redirect) {
        this.adapter = adapter;
        this.webView = webView;
        this.url = url;
        this.redirect = redirect;
    }

    @Override
    public final void execute() {
        adapter.report(webView, url, null);
    }
}
