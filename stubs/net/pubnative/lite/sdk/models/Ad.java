// Stands in for HyBid's ad model (net.pubnative.lite.sdk.models.Ad): only what the ad-quality SDK calls.
package net.pubnative.lite.sdk.models;

public class Ad {
    public final java.util.Map<String, String> assetUrls = new java.util.HashMap<>();
    public String getAssetUrl(String key) { return assetUrls.get(key); }
    public String creativeId;
    public String getCreativeId() { return creativeId; }
}
