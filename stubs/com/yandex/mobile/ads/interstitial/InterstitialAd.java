// Stands in for Yandex's interstitial ad (com.yandex.mobile.ads.interstitial.InterstitialAd): only what the ad-quality SDK calls.
package com.yandex.mobile.ads.interstitial;

public class InterstitialAd {
    public final com.yandex.mobile.ads.common.AdInfo info;
    public InterstitialAd(com.yandex.mobile.ads.common.AdInfo info) { this.info = info; }
    public com.yandex.mobile.ads.common.AdInfo getInfo() { return info; }
    public InterstitialAdEventListener adEventListener;
    public void setAdEventListener(InterstitialAdEventListener adEventListener) { this.adEventListener = adEventListener; }
}
