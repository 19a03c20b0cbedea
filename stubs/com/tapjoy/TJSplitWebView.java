// Stands in for Tapjoy's split WebView (com.tapjoy.TJSplitWebView): only what the ad-quality SDK calls.
package com.tapjoy;

public class TJSplitWebView {
    public String lastUrl;
    public String getLastUrl() { return lastUrl; }
}
