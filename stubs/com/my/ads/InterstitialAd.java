// Stands in for myTarget's interstitial (com.my.target.ads.InterstitialAd): only what the ad-quality SDK calls.
package com.my.target.ads;

public class InterstitialAd {
    /** Hears an interstitial. */
    public interface InterstitialAdListener { }
}
