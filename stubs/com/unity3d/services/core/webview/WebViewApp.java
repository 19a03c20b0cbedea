// Stands in for Unity's web app, the bridge between Unity's WebView and its native code (com.unity3d.services.core.webview.WebViewApp): only what the ad-quality SDK calls.
package com.unity3d.services.core.webview;

import com.unity3d.services.core.configuration.Configuration;
import com.unity3d.services.core.configuration.ErrorState;
import com.unity3d.services.core.webview.bridge.Invocation;
import com.unity3d.services.core.webview.bridge.NativeCallback;

public class WebViewApp {
    private static WebViewApp currentApp;
    private final java.util.Map<String, NativeCallback> callbacks = new java.util.HashMap<>();
    private Configuration configuration;
    private WebView webView;
    private boolean webAppInitialized;
    private boolean webAppLoaded;
    private int webAppFailureCode;
    private String webAppFailureMessage;
    public static WebViewApp getCurrentApp() { return currentApp; }
    public static void setCurrentApp(WebViewApp app) { currentApp = app; }
    public void addCallback(NativeCallback callback) { callbacks.put(callback.id, callback); }
    public NativeCallback getCallback(String id) { return callbacks.get(id); }
    public void removeCallback(NativeCallback callback) { callbacks.remove(callback.id); }
    public Configuration getConfiguration() { return configuration; }
    public void setConfiguration(Configuration configuration) { this.configuration = configuration; }
    public ErrorState getErrorStateFromWebAppCode() { return ErrorState.NONE; }
    public int getWebAppFailureCode() { return webAppFailureCode; }
    public void setWebAppFailureCode(int code) { webAppFailureCode = code; }
    public String getWebAppFailureMessage() { return webAppFailureMessage; }
    public void setWebAppFailureMessage(String message) { webAppFailureMessage = message; }
    public WebView getWebView() { return webView; }
    public void setWebView(WebView webView) { this.webView = webView; }
    public boolean invokeCallback(Invocation invocation) { return webAppLoaded; }
    public boolean invokeMethod(String className, String methodName, java.lang.reflect.Method callback, Object... params) { return webAppLoaded; }
    public boolean isWebAppInitialized() { return webAppInitialized; }
    public void setWebAppInitialized(boolean initialized) { webAppInitialized = initialized; }
    public boolean isWebAppLoaded() { return webAppLoaded; }
    public void setWebAppLoaded(boolean loaded) { webAppLoaded = loaded; }
    public void resetWebViewAppInitialization() { webAppInitialized = false; webAppLoaded = false; }
    public boolean sendEvent(Enum category, Enum eventId, Object... params) { return webAppLoaded; }
}
