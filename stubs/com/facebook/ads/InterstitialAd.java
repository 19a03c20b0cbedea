// Stands in for Audience Network's interstitial ad (com.facebook.ads.InterstitialAd): only what the ad-quality SDK calls.
package com.facebook.ads;

public class InterstitialAd {
    public InterstitialAdListener adListener;
    public void setAdListener(InterstitialAdListener adListener) { this.adListener = adListener; }
}
