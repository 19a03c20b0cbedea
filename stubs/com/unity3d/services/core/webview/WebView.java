// Stands in for Unity's web app WebView (com.unity3d.services.core.webview.WebView): only what the ad-quality SDK calls.
package com.unity3d.services.core.webview;

public class WebView {
}
