// Stands in for ironSource mediation's impression data (com.ironsource.mediationsdk.impressionData.ImpressionData): only what the ad-quality SDK calls.
package com.ironsource.mediationsdk.impressionData;

public class ImpressionData {
    public org.json.JSONObject allData;
    public org.json.JSONObject getAllData() { return allData; }
}
