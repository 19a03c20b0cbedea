// Stands in for HyBid's VAST parameters (net.pubnative.lite.sdk.vpaid.response.AdParams): only what the ad-quality SDK calls.
package net.pubnative.lite.sdk.vpaid.response;

public class AdParams {
    public java.util.List endCardClicks;
    public java.util.List getEndCardClicks() { return endCardClicks; }
    public String endCardRedirectUrl;
    public String getEndCardRedirectUrl() { return endCardRedirectUrl; }
    public java.util.List videoClicks;
    public java.util.List getVideoClicks() { return videoClicks; }
    public java.util.List videoFileUrlsList;
    public java.util.List getVideoFileUrlsList() { return videoFileUrlsList; }
}
