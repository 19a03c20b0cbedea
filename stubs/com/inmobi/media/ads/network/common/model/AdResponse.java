// Stands in for InMobi's ad response (com.inmobi.media.ads.network.common.model.AdResponse): only what the ad-quality SDK calls.
package com.inmobi.media.ads.network.common.model;

public class AdResponse {
    public String placementId;
    public String getPlacementId() { return placementId; }
}
