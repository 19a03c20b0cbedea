// Stands in for Google Mobile Ads' entry class (com.google.android.gms.ads.MobileAds): only what the ad-quality SDK calls.
package com.google.android.gms.ads;

public class MobileAds {
    public static VersionInfo version;
    public static VersionInfo getVersion() { return version; }
}
