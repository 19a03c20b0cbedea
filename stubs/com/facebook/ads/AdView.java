// Stands in for Audience Network's banner view (com.facebook.ads.AdView): only what the ad-quality SDK calls.
package com.facebook.ads;

public class AdView {
    public String placementId;
    public String getPlacementId() { return placementId; }
}
