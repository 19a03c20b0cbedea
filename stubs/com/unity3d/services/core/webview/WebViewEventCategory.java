// Stands in for Unity's web app event categories (com.unity3d.services.core.webview.WebViewEventCategory): only what the ad-quality SDK calls.
package com.unity3d.services.core.webview;

public enum WebViewEventCategory {
    ADUNIT, VIDEOPLAYER, REQUEST, RESOLVE, CACHE, CONNECTIVITY, STORAGE, BROADCAST, LIFECYCLE
}
