// Stands in for Unity Ads' ad object (com.unity3d.ads.core.data.model.AdObject): only what the ad-quality SDK calls.
package com.unity3d.ads.core.data.model;

public class AdObject {
    public String opportunityId;
    public String getOpportunityId() { return opportunityId; }
    public String placementId;
    public String getPlacementId() { return placementId; }
    public com.unity3d.ads.UnityAdsLoadOptions loadOptions;
    public com.unity3d.ads.UnityAdsLoadOptions getLoadOptions() { return loadOptions; }
    public com.google.protobuf.ByteString trackingToken;
    public com.google.protobuf.ByteString getTrackingToken() { return trackingToken; }
}
