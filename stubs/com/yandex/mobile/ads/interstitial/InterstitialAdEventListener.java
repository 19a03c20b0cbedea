// Stands in for Yandex's interstitial listener (com.yandex.mobile.ads.interstitial.InterstitialAdEventListener): only what the ad-quality SDK calls.
package com.yandex.mobile.ads.interstitial;

public interface InterstitialAdEventListener {
    void onAdShown();
}
