// Stands in for Unity's web request events (com.unity3d.services.core.request.WebRequestEvent): only what the ad-quality SDK calls.
package com.unity3d.services.core.request;

public enum WebRequestEvent {
    COMPLETE, FAILED
}
