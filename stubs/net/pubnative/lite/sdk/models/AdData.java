// Stands in for HyBid's ad data (net.pubnative.lite.sdk.models.AdData): only what the ad-quality SDK calls.
package net.pubnative.lite.sdk.models;

public class AdData {
    public String jS;
    public String getJS() { return jS; }
}
