// Stands in for HyBid's VAST static resource (net.pubnative.lite.sdk.vpaid.models.vast.StaticResource): only what the ad-quality SDK calls.
package net.pubnative.lite.sdk.vpaid.models.vast;

public class StaticResource {
    public String creativeType;
    public String getCreativeType() { return creativeType; }
}
