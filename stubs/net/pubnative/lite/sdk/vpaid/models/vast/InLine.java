// Stands in for HyBid's VAST inline element (net.pubnative.lite.sdk.vpaid.models.vast.InLine): only what the ad-quality SDK calls.
package net.pubnative.lite.sdk.vpaid.models.vast;

public class InLine {
    public java.util.List creatives;
    public java.util.List getCreatives() { return creatives; }
}
