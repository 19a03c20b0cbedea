// Stands in for HyBid's video controller (net.pubnative.lite.sdk.vpaid.VideoAdController): only what the ad-quality SDK calls.
package net.pubnative.lite.sdk.vpaid;

public class VideoAdController {
    public net.pubnative.lite.sdk.vpaid.response.AdParams adParams;
    public net.pubnative.lite.sdk.vpaid.response.AdParams getAdParams() { return adParams; }
}
