// Stands in for Audience Network's interstitial listener (com.facebook.ads.InterstitialAdListener): only what the ad-quality SDK calls.
package com.facebook.ads;

public interface InterstitialAdListener {
}
