// Stands in for Unity Ads' entry class (com.unity3d.ads.UnityAds): only what the ad-quality SDK calls.
package com.unity3d.ads;

public class UnityAds {
    public static Object listener;
    public static Object getListener() { return listener; }
}
