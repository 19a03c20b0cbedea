/*
 * Posts a UrlTask for a WebView URL, but only when the adapter state is enabled and the URL passes
 * an optional prefix whitelist; otherwise it does nothing.
 */
package ad.bridge;

import android.webkit.WebView;

import java.util.List;

public final class WebViewUrlTask extends BaseTask {
  public final WebView webView;
  public final String url;
  public final ViewAdapter adapterRef;
  public final boolean allowRedirect;

  public WebViewUrlTask(ViewAdapter viewAdapter, WebView webView, String url, boolean allowRedirect) {
    this.adapterRef = viewAdapter;
    this.webView = webView;
    this.url = url;
    this.allowRedirect = allowRedirect;
  }

  @Override
  public final void execute() {
    if (this.adapterRef.state.enabled) {
      List<String> whitelist = this.adapterRef.state.whitelist;
      // A null or empty whitelist allows every URL. Otherwise the URL must start with one of the
      // entries, so an entry "abc" allows "abcdef" but not "xabc".
      if ((whitelist != null) && (!whitelist.isEmpty())) {
        boolean isAllowed = false;
        for (String allowedHost : (List<String>) this.adapterRef.state.whitelist) {
          if (this.url.startsWith(allowedHost)) {
            isAllowed = true;
            break;
          }
        }
        // A URL that matches no entry is dropped silently; no task is posted and nothing is
        // reported.
        if (isAllowed) {
          TaskExecutor.post(new UrlTask(this.adapterRef, this.webView, this.url, this.allowRedirect));
        }
      } else {
        TaskExecutor.post(new UrlTask(this.adapterRef, this.webView, this.url, this.allowRedirect));
      }
    }
  }
}
