// Stands in for AppLovin's native ad (com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl): only what the ad-quality SDK calls.
package com.applovin.impl.sdk.nativeAd;

public class AppLovinNativeAdImpl {
    public Object iconUri;
    public Object getIconUri() { return iconUri; }
    public Object mainImageUri;
    public Object getMainImageUri() { return mainImageUri; }
}
