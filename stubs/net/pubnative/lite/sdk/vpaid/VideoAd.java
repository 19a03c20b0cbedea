// Stands in for HyBid's video ad (net.pubnative.lite.sdk.vpaid.VideoAd): only what the ad-quality SDK calls.
package net.pubnative.lite.sdk.vpaid;

public class VideoAd {
    public boolean rewarded;
    public boolean isRewarded() { return rewarded; }
}
