// Stands in for Unity Ads' load options (com.unity3d.ads.UnityAdsLoadOptions): only what the ad-quality SDK calls.
package com.unity3d.ads;

public class UnityAdsLoadOptions extends UnityAdsBaseOptions {
}
