// Stands in for Unity Ads' load and show options (com.unity3d.ads.UnityAdsBaseOptions): only what the ad-quality SDK calls.
package com.unity3d.ads;

public class UnityAdsBaseOptions {
    public org.json.JSONObject data;
    public org.json.JSONObject getData() { return data; }
}
