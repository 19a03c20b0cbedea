// Stands in for Amazon Publisher Services' ad size (com.amazon.device.ads.DTBAdSize): only what the ad-quality SDK calls.
package com.amazon.device.ads;

public class DTBAdSize {
    public Object dTBAdType;
    public Object getDTBAdType() { return dTBAdType; }
    public boolean interstitialAd;
    public boolean isInterstitialAd() { return interstitialAd; }
}
