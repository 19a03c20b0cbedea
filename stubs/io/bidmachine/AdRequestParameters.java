// Stands in for BidMachine's request parameters (io.bidmachine.AdRequestParameters): only what the ad-quality SDK calls.
package io.bidmachine;

public class AdRequestParameters {
    public String placementId;
    public String getPlacementId() { return placementId; }
}
