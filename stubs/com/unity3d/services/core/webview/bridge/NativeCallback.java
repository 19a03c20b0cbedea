// Stands in for Unity's web app native callback (com.unity3d.services.core.webview.bridge.NativeCallback): only what the ad-quality SDK calls.
package com.unity3d.services.core.webview.bridge;

public class NativeCallback {
    public final String id;
    public NativeCallback(String id) { this.id = id; }
}
