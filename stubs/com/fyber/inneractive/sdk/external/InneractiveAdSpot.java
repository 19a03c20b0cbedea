// Stands in for Inneractive's ad spot (com.fyber.inneractive.sdk.external.InneractiveAdSpot): only what the ad-quality SDK calls.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdSpot {
    public Content adContent;
    public Content getAdContent() { return adContent; }
    public Object currentProcessedRequest;
    public Object getCurrentProcessedRequest() { return currentProcessedRequest; }
    /** What the spot shows. */
    public static class Content { public boolean fullscreenAd; public boolean isFullscreenAd() { return fullscreenAd; } }
}
