// Stands in for Mintegral's ad ids (com.mbridge.msdk.out.MBridgeIds): only what the ad-quality SDK calls.
package com.mbridge.msdk.out;

public class MBridgeIds {
    public String unitId;
    public String getUnitId() { return unitId; }
}
