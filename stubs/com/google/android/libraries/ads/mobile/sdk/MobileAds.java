// Stands in for the next-generation Google Mobile Ads entry class (com.google.android.libraries.ads.mobile.sdk.MobileAds): only what the ad-quality SDK calls.
package com.google.android.libraries.ads.mobile.sdk;

public class MobileAds {
}
