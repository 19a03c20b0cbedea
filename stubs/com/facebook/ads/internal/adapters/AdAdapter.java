// Stands in for Audience Network's internal ad adapter (com.facebook.ads.internal.adapters.AdAdapter): only what the ad-quality SDK calls.
package com.facebook.ads.internal.adapters;

public class AdAdapter {
    public String placementType;
    public String getPlacementType() { return placementType; }
}
