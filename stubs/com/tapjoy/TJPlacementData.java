// Stands in for Tapjoy's placement data (com.tapjoy.TJPlacementData): only what the ad-quality SDK calls.
package com.tapjoy;

public class TJPlacementData {
    public String placementName;
    public String getPlacementName() { return placementName; }
}
