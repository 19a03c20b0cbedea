// Stands in for Unity's web app invocation (com.unity3d.services.core.webview.bridge.Invocation): only what the ad-quality SDK calls.
package com.unity3d.services.core.webview.bridge;

public class Invocation {
}
